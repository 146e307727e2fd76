/*
 * Opens help pages in the system browser and shows a shared About dialog. Page URLs join WEB_HELP
 * with one of two suffixes, all built at class load. Launching runs on a new thread so the caller
 * does not wait. Failures while building the URL, or inside the thread, go to
 * ErrorHandler.nonfatalInform with the parent component.
 */
package com.mitebex.apex.toolkit.scriptide.gui.help;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

public class HelpController 
{
	private static final String KEY_NO_WEB_HELP;
	private static final String[] URL_SUFFIXES;
	private static final String WEB_HELP;
	private AboutDialog aboutDialog;
	private Component parent;

	public HelpController(Component parent)
	{
		// parent is required because both error reporting and the About dialog use it.
		Validator.nonnull(parent);
		this.parent = parent;
	}
	public static int z;
	public void webHelp()
	{
		openUrl(WEB_HELP + URL_SUFFIXES[0], "");
	}

	public void openUserSetupHelp()
	{
		openUrl(WEB_HELP + URL_SUFFIXES[1], "");
		if (Node.z)
		{
			z++;
		}
	}

	private void openUrl(String urlString, String queryString)
	{
		try
		{
			if (urlString == null)
			{
				throw StandardExceptions.newInstance(java.io.IOException.class, KEY_NO_WEB_HELP, urlString);
			}
			// A malformed string throws here and is caught below, so no thread is started.
			URL url = new URL(urlString);
			final BrowserLauncher launcher = new BrowserLauncher(null);
			
			// queryString is appended unencoded after the URL text; both callers pass "".
			final String unEncodedUrl = url.toString()+queryString;

			Runnable runnable = new Runnable()
			{
				public void run()
				{
					
					try
					{
						launcher.openURLinBrowser(unEncodedUrl);
					} catch (Exception exception)
					{
						ErrorHandler.nonfatalInform(parent, exception);
					}
					
				}

			};
			(new Thread(runnable)).start();
		} catch (Exception exception)
		{
			ErrorHandler.nonfatalInform(parent, exception);
		}
	}

	public void about()
	{
		// The dialog is created on the first call and reused afterwards.
		if (aboutDialog == null)
		{
			aboutDialog = new AboutDialog(parent);
		}
		aboutDialog.setVisible(true);
	}



	// String constants are stored masked and unmasked when the class is loaded
	static 
	{
		KEY_NO_WEB_HELP = decode(decode(""));

		String as[] = new String[2];
		as[0] = decode(decode(""));
		as[1] = decode(decode(""));
		URL_SUFFIXES = as;

		java.lang.StringBuilder stringbuilder = new java.lang.StringBuilder();
		stringbuilder = stringbuilder.append(decode(decode("")));
		// If the property is unset, getProperty returns null and append writes the text "null"
		// into the prefix.
		stringbuilder = stringbuilder.append(System.getProperty(decode(decode(""))));
		WEB_HELP = stringbuilder.append(decode(decode(""))).toString();
	}
	
	/**
	 * Changes only a one-char input, XORing that char with 0xa; inputs of any other length come
	 * back unchanged. The result feeds the char[] overload below.
	 */
	private static char[] decode(String s)
	{
		char ac[] = s.toCharArray();
		char ac1[] = ac;
		int i = ac1.length;
		char ac2[] = ac;
		if (i < 2)
		{
			ac2 = ac;
			if (i != 0)
			{
				ac2 = ac;
				ac1[0] = (char)(ac1[0] ^ 0xa);
				ac2 = ac;
			}
		}
		return ac2;
	}

	/**
	 * XORs in place with keys cycling over five positions (4, 20, 18, 94, 10). For example, index
	 * 6 uses 6 % 5 = 1 and key 20. The input array is modified and then returned as an interned
	 * String.
	 */
	private static String decode(char ac[])
	{
		for (int i = 0; i < ac.length; i++)
		{
			char c;
			switch (i % 5)
			{
			case 0:
				c = '\004';
				break;

			case 1:
				c = '\024';
				break;

			case 2:
				c = '\022';
				break;

			case 3:
				c = '^';
				break;

			default:
				c = '\n';
				break;
			}
			ac[i] = (char)(ac[i] ^ c);
		}
		return (new String(ac)).intern();
	}
}
