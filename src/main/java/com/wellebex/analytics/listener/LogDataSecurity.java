package com.wellebex.analytics.listener;

import java.util.List;

/**
 * encrypts log data before it is stored, and decrypts it before it is reported
 *
 */
public interface LogDataSecurity {

    /**
     * encrypt one log line
     *
     * @param json
     * @return encrypted text
     */
    String encrypt(String json);

    /**
     * decrypt one log line
     *
     * @param code
     * @return plain text
     */
    String decrypt(String code);

    /**
     * decrypt log lines
     *
     * @param codes
     * @return plain texts
     */
    List<String> decrypt(List<String> codes);
}
