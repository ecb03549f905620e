/*
 * Holds an account id and auth code in final fields set once by the constructor; toString shows
 * both values in brackets.
 */
package com.talvario.gemini.types;

public class CubaLoginResponse
{
    public final String accountId;
    public final String authCode;

    public CubaLoginResponse(String accountId, String authCode)
    {
        this.accountId = accountId;
        this.authCode = authCode;
    }

    @Override
    public String toString()
    {
        return "[accountId='" + accountId + "', authCode='" + authCode + "']";
    }
}
