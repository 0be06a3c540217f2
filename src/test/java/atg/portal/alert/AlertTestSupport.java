package atg.portal.alert;

import atg.nucleus.Nucleus;
import atg.portal.framework.PortalTestSupport;
import atg.service.email.SMTPEmailSender;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The program as the alert tests use it: the container with its initial services, the web
 * applications on a free port of 127.0.0.1, and an SMTP sink there that the SMTP sender of the
 * configuration sends to. Started once for all the tests of the run.
 */
public class AlertTestSupport {

  static int sPort = -1;
  static final List sMails = new ArrayList();

  /**
   * Starts the program and the sink once; the port of the web applications.
   */
  public static synchronized int start() throws Exception {
    if (sPort < 0) {
      final ServerSocket sink = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
      Thread thread = new Thread("smtp sink") {
        public void run() {
          while (true) {
            try {
              receive(sink.accept());
            }
            catch (Exception e) {
              return;
            }
          }
        }
      };
      thread.setDaemon(true);
      thread.start();
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      ((SMTPEmailSender) nucleus.resolveName("/atg/dynamo/service/SMTPEmail")).setPort(sink.getLocalPort());
      sPort = new URL(PortalTestSupport.startPortal()).getPort();
    }
    return sPort;
  }

  /** One SMTP session: the text of each message goes to the mails */
  static void receive(Socket pSocket) throws Exception {
    BufferedReader in = new BufferedReader(new InputStreamReader(pSocket.getInputStream(), "UTF-8"));
    PrintWriter out = new PrintWriter(new OutputStreamWriter(pSocket.getOutputStream(), "UTF-8"));
    out.print("220 sink\r\n");
    out.flush();
    String line;
    while ((line = in.readLine()) != null) {
      String command = line.toUpperCase();
      if (command.startsWith("DATA")) {
        out.print("354 go on\r\n");
        out.flush();
        StringBuilder text = new StringBuilder();
        while ((line = in.readLine()) != null && !line.equals("."))
          text.append(line).append('\n');
        synchronized (sMails) {
          sMails.add(text.toString());
          sMails.notifyAll();
        }
        out.print("250 kept\r\n");
      }
      else if (command.startsWith("QUIT")) {
        out.print("221 bye\r\n");
        out.flush();
        break;
      }
      else
        out.print("250 ok\r\n");
      out.flush();
    }
    pSocket.close();
  }

  /**
   * The first mail received holding all the texts, waiting for it up to the time given; null if
   * none came.
   */
  public static String awaitMail(String[] pTexts, long pMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + pMillis;
    synchronized (sMails) {
      while (true) {
        for (int i = 0; i < sMails.size(); i++) {
          String mail = (String) sMails.get(i);
          boolean all = true;
          for (int j = 0; j < pTexts.length; j++)
            all &= mail.indexOf(pTexts[j]) >= 0;
          if (all)
            return mail;
        }
        long wait = end - System.currentTimeMillis();
        if (wait <= 0)
          return null;
        sMails.wait(wait);
      }
    }
  }

  /**
   * Signs the user in; the session cookie.
   */
  public static String signIn(String pLogin) throws Exception {
    HttpURLConnection connection = post("/portal/signin", null,
                                        new String[] { "login", pLogin, "password", pLogin });
    String cookie = connection.getHeaderField("Set-Cookie");
    if (connection.getResponseCode() != 302 || cookie == null)
      throw new IllegalStateException("cannot sign in " + pLogin + ": " + connection.getResponseCode());
    return cookie.substring(0, cookie.indexOf(';'));
  }

  /**
   * Posts the fields (name, value, name, value...) with the session cookie.
   */
  public static HttpURLConnection post(String pPath, String pCookie, String[] pFields)
    throws Exception
  {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < pFields.length; i += 2) {
      if (i > 0)
        body.append('&');
      body.append(URLEncoder.encode(pFields[i], "UTF-8")).append('=')
        .append(URLEncoder.encode(pFields[i + 1], "UTF-8"));
    }
    HttpURLConnection connection = open(pPath, pCookie);
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    OutputStream out = connection.getOutputStream();
    out.write(body.toString().getBytes("UTF-8"));
    out.close();
    connection.getResponseCode();
    return connection;
  }

  /**
   * The text of a page, asked for with the session cookie.
   */
  public static String get(String pPath, String pCookie) throws Exception {
    HttpURLConnection connection = open(pPath, pCookie);
    if (connection.getResponseCode() != 200)
      throw new IllegalStateException(pPath + " answered " + connection.getResponseCode());
    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
    StringBuilder text = new StringBuilder();
    String line;
    while ((line = in.readLine()) != null)
      text.append(line).append('\n');
    in.close();
    return text.toString();
  }

  static HttpURLConnection open(String pPath, String pCookie) throws Exception {
    HttpURLConnection connection =
      (HttpURLConnection) new URL("http://127.0.0.1:" + start() + pPath).openConnection();
    connection.setInstanceFollowRedirects(false);
    if (pCookie != null)
      connection.setRequestProperty("Cookie", pCookie);
    return connection;
  }
}
