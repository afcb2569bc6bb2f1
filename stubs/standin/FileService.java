/*
 * Stand-in for the file server the app's photos and videos go to (the UploadFileServiceURL,
 * UploadVideoServiceURL, DownloadFileServiceURL and DownloadVideoServiceURL strings on the http
 * URL): POST /FileService/upload?key=K&user=U and /FileService/uploadVideo?key=K&user=U keep the
 * request body as the file (or video) K in the Store; GET /FileService/download?key=K and
 * /FileService/downloadVideo?key=K answer the bytes kept under K, or 404. The width and height
 * a download may ask for are not applied: the whole file is sent and the app samples it down.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FileService implements HttpHandler
{
    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String key = param(exchange.getRequestURI().getRawQuery(), "key");
        if (key == null || key.isEmpty())
        {
            StandInServer.reply(exchange, 400, "{\"result\":\"error\",\"error\":\"key is required\"}");
            return;
        }
        boolean video = path.endsWith("Video");
        String name = (video ? "video:" : "file:") + key;
        if ("POST".equals(exchange.getRequestMethod()) && path.contains("/upload"))
        {
            StandInServer.store().put(name, readBytes(exchange.getRequestBody()));
            StandInServer.reply(exchange, 200, "{\"result\":\"ok\"}");
        }
        else if ("GET".equals(exchange.getRequestMethod()) && path.contains("/download"))
        {
            byte[] bytes = (byte[]) StandInServer.store().get(name);
            if (bytes == null)
            {
                StandInServer.reply(exchange, 404, "{\"result\":\"error\",\"error\":\"no file " + key + "\"}");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        }
        else
        {
            StandInServer.reply(exchange, 405, "{\"result\":\"error\",\"error\":\"unsupported request\"}");
        }
    }

    private static String param(String query, String name) throws IOException
    {
        if (query == null)
            return null;
        for (String pair : query.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
        }
        return null;
    }

    private static byte[] readBytes(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
