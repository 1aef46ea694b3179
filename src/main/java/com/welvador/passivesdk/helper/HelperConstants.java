/*
 * Holds one private tag constant, readable only inside this class.
 */
package com.welvador.passivesdk.helper;

public class HelperConstants {


    private final static String DEFAULT_TAG="a";

}
