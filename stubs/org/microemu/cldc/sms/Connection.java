/*
 * Stand-in for the phone's SMS stack, which MicroEmulator does not have. MicroEmulator opens a
 * connection of scheme "sms" through this class. Messages travel as UDP datagrams on loopback:
 * "sms://:PORT" listens on 127.0.0.1:PORT, hands each message to its MessageListener and
 * receive() returns it; "sms://NUMBER:PORT" sends to 127.0.0.1:PORT, a NUMBER other than digits
 * with an optional leading '+' being refused. The receiver sees the sender
 * as "sms://+" and this phone's number, the setting sms.number (default 5550100).
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection, Runnable {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private String url;
    /** Only a server connection has a socket. */
    private DatagramSocket socket;
    private final Vector inbox = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        url = name;
        if (name.startsWith("sms://:")) {
            socket = new DatagramSocket(new InetSocketAddress(LOOPBACK, port(name)));
            new Thread(this, "sms " + name).start();
        } else if (!name.matches("sms://\\+?[0-9]+:[0-9]+")) {
            throw new IllegalArgumentException("Not a phone number: " + name);
        }
        return this;
    }

    private static int port(String address) {
        return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
    }

    /** Receives datagrams until the socket is closed. */
    public void run() {
        byte[] buffer = new byte[65535];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            Message message;
            try {
                socket.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer, 0, packet.getLength()));
                String sender = in.readUTF();
                boolean binary = in.readBoolean();
                byte[] payload = new byte[in.available()];
                in.readFully(payload);
                message = binary ? (Message) new Binary(sender, payload) : new Text(sender, new String(payload, "UTF-8"));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
                continue;
            }
            synchronized (inbox) {
                inbox.addElement(message);
                inbox.notifyAll();
            }
            if (listener != null) {
                listener.notifyIncomingMessage(this);
            }
        }
    }

    public Message newMessage(String type) {
        return TEXT_MESSAGE.equals(type) ? (Message) new Text(url, null) : new Binary(url, new byte[0]);
    }

    public void send(Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("sms://+" + System.getProperty("sms.number", "5550100"));
        out.writeBoolean(message instanceof BinaryMessage);
        out.write(message instanceof BinaryMessage ? ((BinaryMessage) message).getPayloadData()
                : ((TextMessage) message).getPayloadText().getBytes("UTF-8"));
        DatagramSocket sender = new DatagramSocket();
        try {
            sender.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), LOOPBACK, port(message.getAddress())));
        } finally {
            sender.close();
        }
    }

    /** Waits for the next message; only a server connection gets any. */
    public Message receive() throws IOException {
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (socket == null || socket.isClosed()) {
                    // A close during a waiting receive ends here with a plain IOException, where
                    // JSR 120 specifies InterruptedIOException. Messages still queued at the close
                    // are returned first.
                    throw new IOException("Connection closed or not a server connection: " + url);
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new IOException(e.toString());
                }
            }
            Message message = (Message) inbox.elementAt(0);
            inbox.removeElementAt(0);
            return message;
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    /** Frees the port of a server connection. */
    public void close() {
        if (socket != null) {
            socket.close();
            synchronized (inbox) {
                inbox.notifyAll();
            }
        }
    }

    abstract static class Base implements Message {
        private String address;

        Base(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    static class Text extends Base implements TextMessage {
        private String text;

        Text(String address, String text) {
            super(address);
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    static class Binary extends Base implements BinaryMessage {
        private final byte[] data;

        Binary(String address, byte[] data) {
            super(address);
            this.data = data;
        }

        public byte[] getPayloadData() {
            return data;
        }
    }
}
