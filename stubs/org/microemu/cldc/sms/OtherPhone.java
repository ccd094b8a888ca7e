/*
 * Stand-in for a second phone: sends one text or binary SMS to a port on this machine, through the
 * loopback SMS stand-in. Its number is the setting sms.number.
 * Usage: OtherPhone PORT text MESSAGE...  or  OtherPhone PORT binary HEXBYTES
 */
package org.microemu.cldc.sms;

public final class OtherPhone {

    public static void main(String[] args) throws Exception {
        String address = "sms://" + System.getProperty("sms.number", "5550100") + ":" + args[0];
        Connection connection = new Connection();
        connection.open(address);
        if (args[1].equals("binary")) {
            byte[] data = new byte[args[2].length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(args[2].substring(2 * i, 2 * i + 2), 16);
            }
            connection.send(new Connection.Binary(address, data));
        } else {
            StringBuilder text = new StringBuilder(args[2]);
            for (int i = 3; i < args.length; i++) {
                text.append(' ').append(args[i]);
            }
            connection.send(new Connection.Text(address, text.toString()));
        }
        connection.close();
    }
}
