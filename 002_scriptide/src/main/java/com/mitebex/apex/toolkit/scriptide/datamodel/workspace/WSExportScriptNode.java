/*
 * A copy of a script node whose XML form also carries the script's source text. The constructor
 * copies every field from another node. toXML writes the parent's XML, then an element wrapping
 * the contents of the file at getCodePath, read in getEncoding. The String form of toXML runs the
 * Writer form into a StringWriter and rethrows IOException as an unchecked exception.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.TextUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

class WSExportScriptNode extends WSScriptNode {
	private static final long serialVersionUID = 6063468986026319470L;

	private static final String[] strings = new String[] {
		"",
		"",
		"",
		""};
	
	/**
	 * Every argument comes from the source node's getters, so its code path, encoding and date
	 * must pass the parent setters' checks: a valid path, a nonempty encoding and a non-null date.
	 */
	public WSExportScriptNode(WSScriptNode node) {
		super(
			node.getName(),
			node.getNotes(),
			node.getType(),
			node.getCodePath(),
			node.getEncoding(),
			node.getLastValidated());
	}
	
	@Override
	public String toXML() {
		StringWriter swriter = new StringWriter();
		try {
			toXML(swriter);
		} catch (IOException e) {
			throw StandardExceptions.newInstance(RuntimeException.class, e.getMessage());
		}
		return swriter.toString();
	}
	
	@Override
	public void toXML(Writer writer) throws IOException {
		super.toXML(writer);
		BufferedWriter bwriter = new BufferedWriter(writer);
		bwriter.write("");
		bwriter.write(Localization.getXMLTag(strings[0]));
		bwriter.write("");
		bwriter.write(strings[3]);
		BufferedReader reader = FileUtilities.getFileReader(
			getCodePath(), getEncoding());
		// The finally block closes the file reader even when copying fails part way.
		try {
			TextUtilities.copy(reader, bwriter, true);
		} finally {
			reader.close();
		}
		bwriter.write(strings[1]);
		bwriter.write(strings[2]);
		bwriter.write(Localization.getXMLTag(strings[0]));
		bwriter.write("");
		// Flushing without closing pushes the buffered output into the caller's writer and leaves
		// that writer open for further use.
		bwriter.flush();
	}
}
