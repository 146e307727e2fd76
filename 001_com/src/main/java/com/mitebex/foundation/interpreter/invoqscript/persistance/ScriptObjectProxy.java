package com.mitebex.foundation.interpreter.invoqscript.persistance;

import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The stored form of a script object: its id and the object in serialized form.
 */
public class ScriptObjectProxy implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String objectKey;

    private String name;

    private byte[] data;

    /** Creates an empty proxy. */
    public ScriptObjectProxy() {
    }

    /** Creates the stored form of the object, which must be serializable. */
    public ScriptObjectProxy(ScriptObject object) {
        objectKey = object.getObjectKey();
        name = object.getName();
        setScriptObject(object);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Returns the id of the object. */
    public ScriptObjectId getObjectId() {
        return new ScriptObjectId(objectKey, name);
    }

    /** Stores the object in serialized form. */
    public void setScriptObject(ScriptObject object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            data = bytes.toByteArray();
        }
        catch (IOException e) {
            throw new IllegalArgumentException("Can't store the script object " + getObjectId(), e);
        }
    }

    /** Returns the stored object, or null if none is stored. */
    public ScriptObject getScriptObject() {
        if (data == null)
            return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return (ScriptObject) in.readObject();
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            throw new IllegalStateException("Can't read the script object " + getObjectId(), e);
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException("Can't read the script object " + getObjectId(), e);
        }
    }
}
