/*
 * Declares string constants, each assigned at interface initialization by passing a ciphertext
 * string and the standard JCA transformation name "AES/CBC/PKCS5Padding" to AesCipher.decrypt.
 * Because the values come from method calls, they are not compile-time constants. All the decrypt
 * calls therefore run in textual order the first time any of these fields is read, not when a
 * caller is compiled.
 */
package com.welvador.passivesdk.clientconfig.constants;

import com.welvador.crypto.AesCipher;

/**
 * The suppression silences the inspection that reports an interface with no implementations.
 */
@SuppressWarnings("InterfaceNeverImplemented")
public interface ConfigConstants {
  /**
   * Interface fields are implicitly public static final, so each value is computed once per class
   * loader and then shared by every reader.
   */
  String encryptedConst0 = AesCipher.decrypt("ZL6yNyNVI73hwg8rMymdFzFaxIOHO0htG0RLXIdI2EQ6aDYidEKIekiPlfc=","AES/CBC/PKCS5Padding");
      String encryptedConst1 = AesCipher.decrypt("0xp5O4umbEHiaSZL+Z5+8SlhFcnLWB72ewyzNmmoplWTe1a8AQnmu027dj/ijRQ6qC9YD3DtqrDYA3h/","AES/CBC/PKCS5Padding");
    String encryptedConst2 = AesCipher.decrypt("q8bVz/dwM7luqzaPO7eMtQJzYhTFHOFKlH6WlaiisGha+gapVXBvf8G2On0=","AES/CBC/PKCS5Padding");
   String encryptedConst3 = AesCipher.decrypt("EKjomxkKHxQKdymcnQghnNiRCu6OWaepdZaLatFsBBYG2TQq/jzN4P8qaNn7BNdMppk7gKLClvKM8pFb","AES/CBC/PKCS5Padding");
    String encryptedConst4 = AesCipher.decrypt("7cHVeevTSDmHLdupVrEGTO/EtJyamrNzm0bsGQK2SwutyZZXQHhYOWsuKuCz17LYVeoAXEbucrGS38R2","AES/CBC/PKCS5Padding");
    String encryptedConst5 = AesCipher.decrypt("GFjOXA0vVipk4hH1BwDQNG9NsEQrBnxGy5s4LoxiQhQGAI5fgim4AiWNCUHqr26I1MMceJO+cuPcZBWl","AES/CBC/PKCS5Padding");
    String encryptedConst6 = AesCipher.decrypt("1sOKXWPPe2m3c+UN9AC3ndbburamL1Y2GhWJZF97DCcZ7fOGZt1RtHBVtn5IUrJVSaZVlN65+nrlFPjH8KPJPLBANqlAQXFrbxDjIw==","AES/CBC/PKCS5Padding");
    String encryptedConst7 = AesCipher.decrypt("19J92IsygvAVOcY1RimT/lbIuSGiBJNq4e4WzOcjz6JxSAOb14lr1i1j7iE=","AES/CBC/PKCS5Padding");
    String encryptedConst8 = AesCipher.decrypt("dZjRWjwXZkJm4suLw3BfuYlZMahxd2D8w0Hes4QeobxH19a0eXfuTYQr0B43FO2Slau2vHhUmVCML1pM","AES/CBC/PKCS5Padding");
    String encryptedConst9 = AesCipher.decrypt("w68mURafUNi6f2Yv43xGYPvp9gX0KNDnw6ILTxlBmBzY0KmGlIYqILWLN+Q=","AES/CBC/PKCS5Padding");
    String encryptedConst10 = AesCipher.decrypt("Iq3kWoLx0mxm7Tyn5q494fo45UJliqD0GmxYNNyxvOJTnmDhuV8QsTh/qekxwySVBhGsoxcAZDchX4Ce","AES/CBC/PKCS5Padding");
    String encryptedConst11 = AesCipher.decrypt("q4vNPrGA2XZAhwv2l8y911D2X0BRyD1H4zX4Bw==", "AES/CBC/PKCS5Padding");
    String encryptedConst12 = AesCipher.decrypt("2VCQ3FzclYPyzXzliVv9R98o0TTDEygmBGl3hQ==","AES/CBC/PKCS5Padding");
    String encryptedConst13 = AesCipher.decrypt("KKo/7ZeKC1ONyPGPB9msrdyGwrzbr42fxSjfFg==","AES/CBC/PKCS5Padding");
    String encryptedConst14 = AesCipher.decrypt("Ye/wd7OBRMJMnIJTFSsuQ8BwcRrD6UwRSb4EXw==", "AES/CBC/PKCS5Padding");
    String encryptedConst15 = AesCipher.decrypt("fTXTvF72+H9w1MOTigm0bfv7eZZSsUotOgtmWA==", "AES/CBC/PKCS5Padding");
    String encryptedConst16 = AesCipher.decrypt("z4E4eAZh9sueBj6DwgeXIcDa09pWMaMdKWImLA==","AES/CBC/PKCS5Padding");
    String encryptedConst17 = AesCipher.decrypt("hy+A0gm1NldQ8TIa5OItdt6XjJvUEpiBp5VNtg==","AES/CBC/PKCS5Padding");
    String encryptedConst18 = AesCipher.decrypt("lllIjwoZ2SfxTp1AqlSfkGBcN1I3LtWMr+eHWQ==","AES/CBC/PKCS5Padding");
   String encryptedConst19 = AesCipher.decrypt("VbqEgAw9P45kPmgv9Ytv1y6uNHzOYFteLzC7fw8tNj4CAPH1y4zqZP3q/R8=", "AES/CBC/PKCS5Padding");
   String encryptedConst20 = AesCipher.decrypt("99q8AT/Q0Wl4skgB1oEB+Bp9D9Glt3f2ntNVsOm21epsUIXmF/REMsZdbxU=", "AES/CBC/PKCS5Padding");
   String encryptedConst21 = AesCipher.decrypt("in01PmehqO2x4yeAv0EfbhrH21ku04J+D+XbzA==","AES/CBC/PKCS5Padding");

   /**
    * Assigned through a helper method rather than a single call. Fields declared below it are
    * assigned only after the helper returns.
    */
   String encryptedConst22 = initEncryptedConst22();

    /**
     * Implicitly public and static. It runs three decrypt calls in sequence during interface
     * initialization. The first two still execute, so any exception they raise still aborts
     * initialization.
     */
    static String initEncryptedConst22() {
        // Only the last decrypted value is used; the first two results are discarded.
        AesCipher.decrypt("o+/6Ztm4y4pGqyJJgR9Rfr7B6uwESqidsLINB27X7/OWE9uxzBtEQQbUJMo=","AES/CBC/PKCS5Padding");
        AesCipher.decrypt("0CvIF61iIr315Bx3mEI5zclVBUKPLEplbQah7BG7bRY4FK8ZL/+Xl0WcSWPwlpsMeYh6PFDO7r4NAxgp","AES/CBC/PKCS5Padding");
        return AesCipher.decrypt("6hVxKSIIOVhbIMgxfSslOU6C2q0UoL1vBPX8mErbmqUN1mGlUYL2LQJs9OKnocvc6EDOyOH51DBo2bUtcl94DG1RRPFHnS7F5OfFsQ==","AES/CBC/PKCS5Padding");
  }

    /**
     * Any exception escaping a decrypt call here or above reaches the first reader as
     * ExceptionInInitializerError, and later reads of any field then fail with
     * NoClassDefFoundError.
     */
    String encryptedConst23 = AesCipher.decrypt("A5zhh7P06CiMAF6KhHbk/1PwtabJT2cwnpJnB98ith409Btofqzxm9Ji5MjB8UP3xkD47p/j2Tx7hdvjqHmxhqQcFrqkrVkd/Pw7AA==","AES/CBC/PKCS5Padding");
  String encryptedConst24 = AesCipher.decrypt("41UvdP9rgvckehkgctrC2gcKcjOHydgx1bI8hCrI2YuJQKmDDtSMlm2Cjeg9CK7EDYtDGyydAbA+7oL+","AES/CBC/PKCS5Padding");
    String encryptedConst25 = AesCipher.decrypt("TaEzPHjT6BUtasKAaV6UNbBbeS4ydNr7HdKDGYQjmtgXseGmH4kk+6SQYQia41svqa1bwQPf2n7f9YWS","AES/CBC/PKCS5Padding");
   String encryptedConst26 = AesCipher.decrypt("IQDizVKv7x2nY3fKJhExboPo4yaPAWtyDEBI7NNMHFbEwn+shQ+C5O7mCoY=", "AES/CBC/PKCS5Padding");
   String encryptedConst27 = AesCipher.decrypt("2P8rNzPY9VtqnTV09B75czL5PbDaqXyffiPpqwOpF0elVg55fLnFbzdTGQ8=", "AES/CBC/PKCS5Padding");


}
