#!/bin/bash
# Unpacks every AAR Maven copied to target/aar: its classes go to target/classes, its res to aapt,
# which builds R for the app and each AAR package and the resource table Robolectric loads.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
