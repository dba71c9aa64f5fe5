/*
 * Draws PNG images at run time with Java2D: one solid-colour placeholder per kind, cached so each
 * kind is drawn once, and a captcha that puts the given code in randomly coloured, jittered glyphs
 * over eight random noise lines.
 */
package shopserver;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/** Plain placeholder pictures (one solid colour per kind) and the image captcha, drawn at run time. */
final class Images {
    static { System.setProperty("java.awt.headless", "true"); }

    private static final Map<String, Color> COLOURS = Map.of(
            "goods", new Color(0xF5A623), "banner", new Color(0x4A90E2), "brand", new Color(0x7ED321),
            "avatar", new Color(0x9B9B9B), "category", new Color(0xBD10E0), "group", new Color(0xD0021B),
            "adv", new Color(0x50E3C2), "message", new Color(0x8B572A));
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static byte[] placeholder(String kind) {
        return CACHE.computeIfAbsent(kind, k -> {
            boolean wide = k.equals("banner") || k.equals("adv");
            BufferedImage img = new BufferedImage(wide ? 750 : 240, wide ? 300 : 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(COLOURS.getOrDefault(k, new Color(0xDDDDDD)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            return png(img);
        });
    }

    static String randomCode(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(CAPTCHA_CHARS.charAt(Store.RND.nextInt(CAPTCHA_CHARS.length())));
        return b.toString();
    }

    static byte[] captcha(String code) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random r = new Random(Store.RND.nextLong());
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(120), r.nextInt(44), r.nextInt(120), r.nextInt(44));
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 32 + r.nextInt(6) - 3);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
