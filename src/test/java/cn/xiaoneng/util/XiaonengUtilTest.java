package cn.xiaoneng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiaonengUtilTest {

    @Test
    public void gzipBase64RoundTripsAndEmptyGivesNull() throws Exception {
        String text = "客服 chat 123 " + new String(new char[200]).replace('\0', 'x');
        String packed = GzipBase64Codec.compressToBase64(text.getBytes("UTF-8"));
        assertEquals(text, GzipBase64Codec.decompressFromBase64(packed, "UTF-8"));
        assertNull(GzipBase64Codec.compressToBase64(new byte[0]));
        assertNull(GzipBase64Codec.decompressFromBase64(null, "UTF-8"));
        // valid Base64 that is no gzip data gives null
        assertNull(GzipBase64Codec.decompressFromBase64("aGVsbG8=", "UTF-8"));
    }

    @Test
    public void xmlBecomesOneFlatMapOfAttributesAndTexts() {
        Map<String, String> map = XmlMapReader.parseToMap(
                "<root a=\"1\"><name>x&y</name><item b=\"2\">  </item><a>3</a></root>", null);
        // a bare & is escaped before parsing and restored in the value
        assertEquals("x&y", map.get("name"));
        assertEquals("2", map.get("b"));
        // a later element text overwrites the attribute of the same name
        assertEquals("3", map.get("a"));
        assertNull(map.get("item"));
    }

    @Test
    public void xmlFromStreamWhenStringIsBlank() throws Exception {
        Map<String, String> map = XmlMapReader.parseToMap("  ",
                new ByteArrayInputStream("<r><k>v</k></r>".getBytes("UTF-8")));
        assertEquals("v", map.get("k"));
        assertNull(XmlMapReader.parseToMap(null, null));
    }
}
