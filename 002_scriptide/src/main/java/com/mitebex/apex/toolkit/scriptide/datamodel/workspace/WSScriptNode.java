/*
 * A workspace script node that keeps its code path, encoding and last-validated time as properties
 * of the underlying ScriptNode, under localized XML tag names, so they travel with its XML form.
 * The setters validate their input and write under a per-instance lock. The getters read the
 * properties back. The code path is also cached in a File field, and getContent reads that file in
 * the stored encoding. A node built from a DOM element starts with no cached path, so the first
 * getCodePath call builds the path from the stored property.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptNode;
import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.w3c.dom.Element;

class WSScriptNode extends ScriptNode implements WSScript {
	private static final long serialVersionUID = 6964376570462169825L;
	
	private static final String[]	strings;			
	static {
		strings = new String[] {
			"",
			"",
			"",
			""};
	}
	
	/**
	 * The per-instance lock held around the property writes in the setters and the reads in most
	 * getters.
	 */
	private final Object		lock				= new Object();
	
	/**
	 * Cached code path, null until setCodePath runs or getCodePath first builds it from the
	 * property.
	 */
	private File 			path = null;	
	
	WSScriptNode(String name, String notes, ScriptType type,
		File codePath, String encoding, Date lastValidated) {
		super(name, notes, type);
		// Each setter validates its input, so a node built from values always has a path, an
		// encoding and a date; a null date throws here.
		synchronized(lock) {
			this.setCodePath(codePath);
			this.setEncoding(encoding);
			this.setLastValidated(lastValidated);
		}
	}
	
	WSScriptNode(Element source) {
		super(source);
	}

	// Public methods.
	
	public void setCodePath(File path) {
		Validator.filePath(path);
		synchronized(lock) {
			// The property stores the absolute path, while the cached File keeps the path exactly
			// as passed in.
			this.setProperty(Localization.getXMLTag(strings[0]), path.getAbsolutePath());
			this.path = path;
		}
	}

	public void setEncoding(String encoding) {
		Validator.nonempty(encoding);
		synchronized(lock) {
			this.setProperty(Localization.getXMLTag(strings[1]), encoding);
		}
	}

	public void setLastValidated(Date lastValidated) {
		Validator.nonnull(lastValidated);
		synchronized(lock) {
			// The date is stored as text in the Settings timestamp format, and getLastValidated
			// parses it back in that format.
			this.setProperty(Localization.getXMLTag(strings[2]), Settings.getTimestampFormat().format(lastValidated));
		}
	}

	@Override
	public File getCodePath() {
		if(null == path) {
			path = new File(this.getProperty(Localization.getXMLTag(strings[0])));
		}
		return path;
	}
	
	@Override
	public String getEncoding() {
		synchronized(lock) {
			return this.getProperty(Localization.getXMLTag(strings[1]));
		}
	}
	
	@Override
	public String getContent() {
		synchronized(lock) {
			try {
				// Reads the whole file on every call and wraps any IOException in an unchecked
				// RuntimeException.
				return FileUtilities.read(this.getCodePath(), this.getEncoding());
			} catch(IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public java.util.Date getLastValidated() {
		synchronized(lock) {
			String string = this.getProperty(Localization.getXMLTag(strings[2]));
			try {
				// A missing or blank property yields null instead of a parse error.
				if((null == string || string.trim().isEmpty())) {
					return null;
				}
				return Settings.getTimestampFormat().parse(string);
			} catch (ParseException e) {
				System.out.println(strings[3]+this.getProperty(Localization.getXMLTag(strings[2])));
				return new java.util.Date(0);
			} catch(NumberFormatException e) {
				System.out.println(strings[3]+this.getProperty(Localization.getXMLTag(strings[2])));
				return new java.util.Date(0);
			}
		}
	}
	
	// Overrides.
	
	@Override
	public String getTitleString() {
		synchronized(lock) {
			return this.getName();
		}
	}
}
