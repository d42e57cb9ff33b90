/*
 * Holds one local notification's texts, target activity, first time and icon, and turns it to and
 * from Base64 text through Java serialization so that it can ride along as a string.
 */
package push.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A local notification to show later; it travels in the alarm's intent as Base64 text.
 */
public class NotifyObject implements Serializable {
    /**
     * A fixed id lets text written by to() still read back in from() after a rebuild, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public String subText;
    public String content;
    public String param;
    public Class<?> activityClass;
    public long firstTime;
    public int icon;

    public static String to(NotifyObject obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the object stream's buffer, so the bytes are taken only after this.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    public static NotifyObject from(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
        try {
            // Text holding some other serialized type fails this cast, and the finally closes the
            // stream either way.
            return (NotifyObject) in.readObject();
        } finally {
            in.close();
        }
    }
}
