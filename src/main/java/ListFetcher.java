import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.List;

/**
 * Downloads the text at url on its own thread and hands it with title to the owner; on a
 * failure it asks the owner to show an error for list.
 */
public final class ListFetcher extends Thread {
    private Unizik owner;
    private String url, title;
    private List list;
    private HttpConnection  con;
    private boolean loading;

    public ListFetcher(Unizik owner, String url, String title, List list) {
            this.owner = owner;
            this.url   = url;
            loading    = false;
            this.title = title;
            this.list  = list;
    }

    public final void run() {
        InputStream  is    = null;
        try {
            con  = (HttpConnection)Connector.open(url);
            // Asks the server to close after one response, since the whole body is read until end
            // of stream.
            con.setRequestProperty("Connection", "close");
            // An error status is a failed request, not a result.
            if (con.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + con.getResponseCode());
            is = con.openInputStream();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[255];
            int    size;
            while ((size = is.read(data)) != -1)
                out.write(data, 0, size);

            is.close();
            con.close();
            // Decodes with the platform default encoding.
            String response    = new String(out.toByteArray());
             // update UI
            owner.showAdmissionResult(response, title);
        } catch (Exception e) {
            try {
                if (is!= null)
                    is.close();
                if (con != null)
                    con.close();
            } catch (IOException e1) { }
            // Streams are closed first so a failed request does not keep the connection open.
            owner.showNetworkErrorList(list);
            loading = false;
            return;
        }
    }
}
