/*
 * Keeps the high scores in a MIDP record store, one record a key: the key's text followed by its
 * score. The store is opened, made if needed, at the start and closed when the game ends.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DataStore {

    private String name;
    private RecordStore store = null;

    public DataStore(String name) {
        this.name = name;
    }

    /** Opens the store, making it when it doesn't exist. */
    public void open() {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** Gives the number of records; 0 in a new store. */
    public int count() {
        try {
            return store.getNumRecords();
        } catch (RecordStoreException e) {
            return 0;
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** Gives the best score stored under key; 0 for a key not stored. */
    public int getHighScore(String key) {
        try {
            int id = find(key);
            if (id > 0) {
                DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(store.getRecord(id)));
                in.readUTF();
                return in.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** Stores score under key, in place of the key's earlier record. */
    public void setHighScore(String key, int score) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeInt(score);
            byte[] record = bytes.toByteArray();
            int id = find(key);
            if (id > 0) {
                store.setRecord(id, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** Gives the id of the record of key, or 0 when there is none. */
    private int find(String key) throws IOException, RecordStoreException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(store.getRecord(id)));
                if (key.equals(in.readUTF())) {
                    return id;
                }
            }
        } finally {
            records.destroy();
        }
        return 0;
    }
}
