/*
 * Defines the speed-test types, each holding the display string that Config.getTestType returns.
 */
package com.welvador.expose;

public interface SpeedTestConfig {

    enum TestType {
        QUICK_TEST("Quick Test"),
        FULL_TEST("Full Test");

        String testType = null;

        TestType(String codeVal) {
            testType = getValue(codeVal);
        }

        /**
         * Returns "Quick Test" or "Full Test" for those exact texts and "Quick Test" for any other
         * text. A null text throws NullPointerException in the switch.
         */
        final String getValue(String text) {
            String codeVal = "Quick Test";
            switch (text) {

            case "Quick Test":
                codeVal = "Quick Test";
                break;
            case "Full Test":
                codeVal = "Full Test";
                break;
            default:
                codeVal = "Quick Test";
                break;
            }
            return codeVal;
        }
    }

}
