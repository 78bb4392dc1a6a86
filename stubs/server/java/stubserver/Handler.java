/*
 * Stands in for: one API of the app's backend (the hospital REST / UDB / public servers).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver;

/**
 * One API call handler. The returned value becomes the envelope's "data":
 * a fastjson JSONObject / JSONArray, a String, a Number, a Boolean or null.
 * Throw {@link Fail} for a business failure (result:false).
 */
public interface Handler {
    Object handle(Call c) throws Fail;
}
