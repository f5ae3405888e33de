package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public class symmetry {
    long gaming, models, karun, religions, surrounded, jagadev;
    String certainly, chamanlal;

    /**
     * Accepts anything Long.parseLong takes, including a leading minus. Returns false for empty or
     * out-of-range text.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Needs at least eight comma-separated fields, otherwise every field is 0 or "". All spaces
     * are removed, for example "1, 2, 3, 4, 5, 6, Ab, x" gives chamanlal "ab" and certainly "x".
     */
    public symmetry(String config) {

        String[] list = config.split(",");
        if (list.length > 7) {
            // The first six fields are parsed as numbers, so each must be numeric.
            boolean flag = isNumeric(list[0].replace(" ", "")) & isNumeric(list[1].replace(" ", ""))
                    & isNumeric(list[2].replace(" ", "")) & isNumeric(list[3].replace(" ", ""))
                    & isNumeric(list[4].replace(" ", "")) & isNumeric(list[5].replace(" ", ""));
            if (flag) {
                gaming = Long.parseLong(list[0].replace(" ", ""));
                models = Long.parseLong(list[1].replace(" ", ""));
                karun = Long.parseLong(list[2].replace(" ", ""));
                religions = Long.parseLong(list[3].replace(" ", ""));
                surrounded = Long.parseLong(list[4].replace(" ", ""));
                // surrounded is at least 1 only when parsing succeeds. The fallback branches leave
                // it at 0.
                if (surrounded < 1) surrounded = 1;
                jagadev = Long.parseLong(list[5].replace(" ", ""));
                chamanlal = list[6].replace(" ", "").toLowerCase();
                certainly = list[7].replace(" ", "");
            } else {
                gaming = 0;
                models = 0;
                karun = 0;
                religions = 0;
                surrounded = 0;
                jagadev = 0;
                chamanlal = "";
                certainly = "";
            }
        } else {
            gaming = 0;
            models = 0;
            karun = 0;
            religions = 0;
            surrounded = 0;
            jagadev = 0;
            chamanlal = "";
            certainly = "";
        }
    }
}
