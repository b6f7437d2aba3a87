/*
 * Fetches the body at url over HTTP on its own thread once started, and passes it as a string with
 * title to the owner's showPutmeResult. Any exception, including a status other than 200, closes
 * the stream and connection where they were opened and shows the owner's network error for form
 * instead.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;

public final class FormFetcher extends Thread {
    private Unizik owner;
    private String url, title;
    private Form form;
    private HttpConnection  con;
    private boolean loading;

    public FormFetcher(Unizik owner, String url, String title, Form form) {
            this.owner = owner;
            this.url   = url;
            loading    = false;
            this.title = title;
            this.form  = form;
    }

    public final void run() {
        InputStream  is    = null;
        try {
            con  = (HttpConnection)Connector.open(url);
            con.setRequestProperty("Connection", "close");
            // An error status is a failed request, not a result.
            if (con.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + con.getResponseCode());
            is = con.openInputStream();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks of up to 255 bytes until read returns -1, so the body length need
            // not be known in advance.
            byte[] data = new byte[255];
            int    size;
            while ((size = is.read(data)) != -1)
                out.write(data, 0, size);

            is.close();
            con.close();
            // Bytes are decoded with the platform default encoding.
            String response    = new String(out.toByteArray());
             // update UI
            owner.showPutmeResult(response, title);
        } catch (Exception e) {
            // A failure while closing is ignored so that the error form is still shown.
            try {
                if (is!= null)
                    is.close();
                if (con != null)
                    con.close();
            } catch (IOException e1) { }
            owner.showNetworkErrorForm(form);
            loading = false;
            return;
        }
    }
}
