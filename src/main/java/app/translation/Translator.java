package app.translation;

import app.listeners.TranslationItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's translate call. It blocks, so the screens run it from their AsyncTasks.
 */
public class Translator {

    /**
     * Asks the translation service (TranslationItem.baseUrl) to translate text from source
     * ("auto" lets the service detect it) into target. Returns the translated text, or a text
     * containing "EXCEPTION:" when the call fails; never null.
     */
    public static String translate(String text, String target, String source) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(TranslationItem.baseUrl + "translate?sl=" + URLEncoder.encode(source, "UTF-8")
                    + "&tl=" + URLEncoder.encode(target, "UTF-8") + "&q=" + URLEncoder.encode(text, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String body = out.toString("UTF-8");
            return code == HttpURLConnection.HTTP_OK ? body : "EXCEPTION: " + code + " " + body;
        } catch (Exception e) {
            return "EXCEPTION: " + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
