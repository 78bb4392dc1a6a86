/*
 * Runs hand-written response bodies through WellebexJsonParser and checks the status, kind,
 * message and result it leaves on the ResponseEntity, then round-trips text through the AES and
 * DES encryptors. parse marks a response as a network success and gives the parser a request
 * naming the target class, so the parser alone decides the final status. envelope wraps a data
 * value in a result:true envelope. Robolectric supplies the application that DESEncryptor and the
 * key resource need.
 */
package com.wellebex.net;

import com.wellebex.net.encryptor.AESEncryptor;
import com.wellebex.net.encryptor.DESEncryptor;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.netbus.R;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.v1.parser.WellebexJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules of reading the backend's envelope (WellebexJsonParser) and the ciphers' round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserAndEncryptorTest {

    @Test
    public void dataBecomesBeanListOrPlainString() {
        // Object data with a bean class gives one bean, array data a list of beans; with
        // String.class an array gives a list of strings and a string stays a string.
        BannerInfoRes bean = (BannerInfoRes) envelope("{\"title\":\"讲座\"}", BannerInfoRes.class).getResult();
        assertEquals("讲座", bean.getTitle());

        List<?> list = (List<?>) envelope("[{\"title\":\"a\"},{\"title\":\"b\"}]", BannerInfoRes.class).getResult();
        assertEquals("b", ((BannerInfoRes) list.get(1)).getTitle());

        assertEquals(Arrays.asList("x", "y"), envelope("[\"x\",\"y\"]", String.class).getResult());
        assertEquals("Y", envelope("\"Y\"", String.class).getResult());
    }

    @Test
    public void resultFalseFailsWithKindAndMessage() {
        ResponseEntity res = parse("{\"result\":false,\"kind\":\"0600010002100002\",\"msg\":\"邀请码无效\",\"data\":null}", String.class);
        assertEquals(ResponseEntity.ResponseStatus.RES_FAIL, res.getNetStatus());
        // The body's kind has a leading 0 that the expected kind lacks, so the parser's kind
        // differs from the raw text.
        assertEquals("600010002100002", res.getKind());
        assertEquals("邀请码无效", res.getMessage());
        assertNull(res.getResult());
    }

    @Test
    public void emptyBodyFails() {
        // A body holding only whitespace counts as empty.
        ResponseEntity res = parse(" ", String.class);
        assertEquals(ResponseEntity.ResponseStatus.RES_FAIL, res.getNetStatus());
        assertNull(res.getResult());
    }

    @Test
    public void unreadableBodyOrDataFails() {
        assertEquals(ResponseEntity.ResponseStatus.RES_FAIL, parse("<html>502 Bad Gateway</html>", String.class).getNetStatus());
        assertEquals(ResponseEntity.ResponseStatus.RES_FAIL, parse("null", String.class).getNetStatus());
        // The envelope is valid, but its data string cannot be read as a BannerInfoRes, so the
        // parse fails and no result is kept.
        ResponseEntity res = envelope("\"{讲座}\"", BannerInfoRes.class);
        assertEquals(ResponseEntity.ResponseStatus.RES_FAIL, res.getNetStatus());
        assertNull(res.getResult());
    }

    @Test
    public void encryptorsRoundTrip() throws Exception {
        String text = "{\"phoneNo\":\"13800000001\",\"name\":\"张三\"}";
        AESEncryptor aes = new AESEncryptor();
        // The same 16-character key seals and opens the text; the sealed form must not contain the
        // phone number in the clear.
        String sealed = aes.encrypt(text, "Wb8kQ2pLWb8kQ2pL");
        assertFalse(sealed.contains("13800000001"));
        assertEquals(text, aes.decrypt(sealed, "Wb8kQ2pLWb8kQ2pL"));

        DESEncryptor des = new DESEncryptor(RuntimeEnvironment.getApplication());
        // The DES key is the string resource's UTF-8 bytes.
        byte[] key = RuntimeEnvironment.getApplication().getString(R.string.wellebex_app_net_des_key).getBytes("UTF-8");
        byte[] plain = text.getBytes("UTF-8");
        byte[] cipher = des.encrypt(plain, key);
        // Only the first plain.length bytes are compared, since the cipher output can be longer
        // than the input.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
        assertArrayEquals(plain, des.decrypt(cipher, key));
    }

    private static ResponseEntity envelope(String data, Class<?> bean) {
        // A successful envelope with kind "0", no message and a nowTime field, with the given data
        // spliced in unquoted.
        return parse("{\"result\":true,\"kind\":\"0\",\"msg\":null,\"nowTime\":\"2026-12-13 10:00:00\",\"data\":" + data + "}", bean);
    }

    private static ResponseEntity parse(String body, Class<?> bean) {
        ResponseEntity res = new ResponseEntity();
        res.setNetStatus(ResponseEntity.ResponseStatus.RES_SUCCESS);
        res.setResponseString(body);
        RequestEntity req = new RequestEntity();
        req.setClassBean(bean);
        new WellebexJsonParser().parserJson(res, req, null);
        return res;
    }
}
