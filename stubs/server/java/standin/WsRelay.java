// Stand-in for the live-room websocket server (not to be had): a minimal RFC 6455 relay on loopback.
// A client that connects to ws://127.0.0.1:<port>/<room> gets every text message any client sends to
// that room (one unfragmented frame each, as OkHttp sends them).
package standin;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs a loopback websocket relay on a free port, with one daemon thread accepting connections and
 * one daemon thread per connection. Each connection reads the upgrade request, takes the path
 * after its leading slash as the room name, and joins that room's set before the 101 answer is
 * sent. Incoming frames are unmasked: each text frame is sent to every client in the room, the
 * sender included, while a close frame is echoed back and ends the loop. Writes to one client are
 * synchronized, since the handshake answer and frames from other rooms' reader threads share its
 * stream. When reading ends, the client leaves its room and the socket is closed.
 */
final class WsRelay {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final Map<String, Set<Client>> rooms = new ConcurrentHashMap<>();

    WsRelay() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "standin-ws-accept");
    }

    int port() {
        return server.getLocalPort();
    }

    /** Sends text to every client in the room. */
    private void broadcast(String room, byte[] text) {
        for (Client c : rooms.get(room)) {
            c.send(1, text);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s), "standin-ws-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String room = null;
        Client client = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] requestLine = line(in).split(" ");
            String key = null;
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int colon = l.indexOf(':');
                if (colon > 0 && l.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = l.substring(colon + 1).trim();
                }
            }
            room = requestLine[1].substring(1);
            client = new Client(out);
            // Joined before the handshake answer, so a message sent right after onOpen reaches it.
            rooms.computeIfAbsent(room, r -> new CopyOnWriteArraySet<>()).add(client);
            String accept = Base64.getEncoder().encodeToString(sha1((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            synchronized (client) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            while (true) {
                int b0 = in.read();
                if (b0 < 0) {
                    break;
                }
                int b1 = read(in);
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (read(in) << 8) | read(in);
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | read(in);
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? readN(in, 4) : null;
                byte[] payload = readN(in, (int) len);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (op == 8) {
                    client.send(8, payload);
                    break;
                } else if (op == 1) {
                    broadcast(room, payload);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            if (client != null) {
                rooms.get(room).remove(client);
            }
            close(s);
        }
    }

    private static final class Client {
        final OutputStream out;

        Client(OutputStream out) {
            this.out = out;
        }

        synchronized void send(int op, byte[] payload) {
            try {
                out.write(0x80 | op);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length <= 0xffff) {
                    out.write(126);
                    out.write(payload.length >>> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >>> (8 * i)) & 0xff);
                    }
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                // the client went away; its reader drops it
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = read(in); c != '\n'; c = read(in)) {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static int read(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) {
            throw new EOFException();
        }
        return c;
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
        return b;
    }

    private static byte[] sha1(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
