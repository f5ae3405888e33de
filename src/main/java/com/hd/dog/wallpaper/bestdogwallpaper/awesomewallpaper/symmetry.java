package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public class symmetry {
    long impressionLimit, delayMillis, clickLimit, skipRequests, interval, showCap;
    String adId, networkName;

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
     * are removed, for example "1, 2, 3, 4, 5, 6, Ab, x" gives networkName "ab" and adId "x".
     */
    public symmetry(String config) {

        String[] list = config.split(",");
        if (list.length > 7) {
            // The first six fields are parsed as numbers, so each must be numeric.
            boolean flag = isNumeric(list[0].replace(" ", "")) & isNumeric(list[1].replace(" ", ""))
                    & isNumeric(list[2].replace(" ", "")) & isNumeric(list[3].replace(" ", ""))
                    & isNumeric(list[4].replace(" ", "")) & isNumeric(list[5].replace(" ", ""));
            if (flag) {
                impressionLimit = Long.parseLong(list[0].replace(" ", ""));
                delayMillis = Long.parseLong(list[1].replace(" ", ""));
                clickLimit = Long.parseLong(list[2].replace(" ", ""));
                skipRequests = Long.parseLong(list[3].replace(" ", ""));
                interval = Long.parseLong(list[4].replace(" ", ""));
                // interval is at least 1 only when parsing succeeds. The fallback branches leave
                // it at 0.
                if (interval < 1) interval = 1;
                showCap = Long.parseLong(list[5].replace(" ", ""));
                networkName = list[6].replace(" ", "").toLowerCase();
                adId = list[7].replace(" ", "");
            } else {
                impressionLimit = 0;
                delayMillis = 0;
                clickLimit = 0;
                skipRequests = 0;
                interval = 0;
                showCap = 0;
                networkName = "";
                adId = "";
            }
        } else {
            impressionLimit = 0;
            delayMillis = 0;
            clickLimit = 0;
            skipRequests = 0;
            interval = 0;
            showCap = 0;
            networkName = "";
            adId = "";
        }
    }
}
