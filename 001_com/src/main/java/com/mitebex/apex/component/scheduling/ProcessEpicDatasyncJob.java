/*
 * Runs as a Quartz stateful job that, once the install directory exists and the component is
 * licensed, starts a separate process and waits for it to finish. execute builds a class path and
 * command line from the injected directories, a system property and an optional properties
 * resource. It then starts the process, drains its output on two threads and polls its exit value
 * every five seconds. Timeouts, launch failures and some non-zero exit codes become
 * EpicDatasyncErrorMessage posts on the message bus.
 */
package com.mitebex.apex.component.scheduling;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.EpicJob;
import com.mitebex.apex.services.messaging.EpicDatasyncErrorMessage;
import com.mitebex.apex.services.view.EpicJobService;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.foundation.component.communication.MessageBus;
import com.mitebex.foundation.utility.StreamGobbler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.StatefulJob;

/**
 * A scheduled job which launches the EPIC datasync in a separate process.
 */
public class ProcessEpicDatasyncJob extends AlarmPointObject implements StatefulJob
	{
	private static final Logger LOGGER;

	/**
	 * Passed to the launched process right after the class path argument.
	 */
	private static final String EPIC_SERVER_CLASS;

	/**
	 * Joins class path entries; its value is read from a system property whose name comes from
	 * decode.
	 */
	private static final String PATH_SEPARATOR;

	/**
	 * Key looked up in the optional properties resource; when present, its value is split and the
	 * pieces are added to the command line before the fixed arguments.
	 */
	private static final String JAVA_OPTS_PROPERTY;

	/**
	 * One minute in milliseconds; multiplying the int timeout by this long keeps the product in
	 * long arithmetic, so 30 minutes gives 1,800,000 ms.
	 */
	private static final long MIN_IN_MS = 60 * 1000;

	// sleep status this many ms between querying the EPIC Datasync process for status
	private static final int SLEEP_TIME_IN_MS = 5 * 1000;

	/**
	 * SimpleDateFormat pattern used only to format the in-progress job's start time in the timeout
	 * message.
	 */
	private static final String HMA_DATE_FORMAT;

	/**
	 * Maximum size of an error message posted to the message bus.
	 */
	public static final int MAX_MESSAGE_SIZE = 2000;

	private LicenseService licenseService;
	private EpicJobService epicJobService;
	private MessageBus messageBus;
	private String epicInstallDirectory;
	private String commonDirectory;
	private String assetsDirectory;
	/**
	 * Minutes of running time before a timeout message is posted; the process keeps running
	 * afterwards.
	 */
	private int timeoutInMins;
	/**
	 * Tri-state cache of the install directory check: null until the first execute, then fixed for
	 * later calls on this object, so a directory added or removed later is not noticed.
	 */
	private Boolean isEpicInstalled;

	// masked string constants, restored when the class is loaded
	private static final String[] STRINGS;

	/**
	 * The final constants are assigned here because their values come from decode at class load.
	 */
	static
		{
		EPIC_SERVER_CLASS = decode(prepare(""));
		HMA_DATE_FORMAT = decode(prepare(""));
		JAVA_OPTS_PROPERTY = decode(prepare(""));
		STRINGS = new String[] {
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare(""))
		};
		LOGGER = Logger.getLogger(ProcessEpicDatasyncJob.class);
		PATH_SEPARATOR = System.getProperty(decode(prepare("")));
		}

	@Override
	public void execute(JobExecutionContext context)
		{
		File installDirectory = new File(epicInstallDirectory);
		// Only the first run checks the disk; a missing directory posts one error message, and
		// later runs see false and only log that the sync is disabled.
		if(isEpicInstalled == null)
			{
			isEpicInstalled = installDirectory.isDirectory();
			if(!isEpicInstalled)
				{
				String shortMsg = STRINGS[14] + epicInstallDirectory;
				logError(LogMessages.PROCESS_EPIC_DATASYNC_ERROR);
				messageBus.post(new EpicDatasyncErrorMessage(shortMsg));
				return;
				}
			}
		if(isEpicInstalled == false)
			{
			logInfo(LogMessages.PROCESS_EPIC_DATASYNC_DISABLED);
			return;
			}
		// Unlicensed runs return at trace level before the running flag is set.
		if(!licenseService.getAllLicensedComponents().contains(LicensedComponent.HAS_EPIC))
			{
			logTrace(LogMessages.PROCESS_EPIC_DATASYNC_UNLICENSED);
			return;
			}

		logInfo(LogMessages.PROCESS_EPIC_DATASYNC_START, new Date());
		// Taken before the process starts, so setup time counts toward the first timeout.
		long startTime = System.currentTimeMillis();

		// Cleared at the end of execute; the catch below takes every Exception, so a failed launch
		// still reaches the reset.
		JobMXHolder.instance.setRunningEpic(true);

		String absolutePath = installDirectory.getAbsolutePath();
		String homeDirectory = System.getProperty(STRINGS[2]);
		// Entries joined with PATH_SEPARATOR: the install directory itself, several paths under
		// it, then the common and assets directories.
		String classPath =
				epicInstallDirectory                //
				+ PATH_SEPARATOR                    //
				+ epicInstallDirectory + File.separator + STRINGS[18]  //
				+ PATH_SEPARATOR                    //
				+ epicInstallDirectory + File.separator + STRINGS[13] + PATH_SEPARATOR  //
				+ epicInstallDirectory + File.separator + STRINGS[13] + File.separator + STRINGS[11] + PATH_SEPARATOR   //
				+ commonDirectory   //
				+ PATH_SEPARATOR    //
				+ assetsDirectory   //
				+ PATH_SEPARATOR    //
				+ epicInstallDirectory + File.separator + STRINGS[10] + File.separator + "";

		// The resource is optional: if it is absent or fails to load, properties stays empty and
		// no extra options are added.
		InputStream is = getClass().getClassLoader().getResourceAsStream(STRINGS[1]);
		Properties properties = new Properties();
		if(is != null)
			{
			try
				{
				properties.load(is);
				} catch(IOException ex)
				{
				LOGGER.debug(STRINGS[4], ex);
				} finally
				{
				IOUtils.closeQuietly(is);
				}
			}

		// Argument order: an executable under a directory from a system property, optional
		// options, two fixed arguments, class path, class name, another fixed argument, then the
		// absolute install path.
		List<String> commands = new ArrayList<String>();
		commands.add(homeDirectory + File.separator + STRINGS[16] + File.separator + STRINGS[19]);
		if(properties.containsKey(JAVA_OPTS_PROPERTY))
			{
			Collections.addAll(commands, properties.getProperty(JAVA_OPTS_PROPERTY).split(""));
			}
		commands.add(STRINGS[3]);
		commands.add(STRINGS[5]);
		commands.add(classPath);
		commands.add(EPIC_SERVER_CLASS);
		commands.add(STRINGS[15]);
		commands.add(absolutePath);

		Process process;
		try
			{
			String[] command = commands.toArray(new String[commands.size()]);
			logInfo(LogMessages.PROCESS_EPIC_DATASYNC_LAUNCH_PROCESS, ArrayUtils.toString(command));
			process = new ProcessBuilder(command).start();

			// Both streams are read on their own threads so the child does not stall on a full
			// pipe buffer, and their text is kept for the error report.
			StreamGobbler errorStreamGobbler = new StreamGobbler(process.getErrorStream(), STRINGS[7]);
			StreamGobbler inputStreamGobbler = new StreamGobbler(process.getInputStream(), STRINGS[8]);

			errorStreamGobbler.start();
			inputStreamGobbler.start();

			boolean foundProcess = false;
			int result = -1;
			// Polls rather than blocking so the timeout check can run between SLEEP_TIME_IN_MS
			// pauses.
			while(!foundProcess)
				{
				try
					{
					// exitValue throws IllegalThreadStateException while the process is alive,
					// which drives the catch branch below.
					result = process.exitValue();
					foundProcess = true;
					} catch(IllegalThreadStateException e) //NOSONAR
					{
					// the process is still running: report a timeout if due, then wait before polling again
					if(System.currentTimeMillis() - startTime > timeoutInMins * MIN_IN_MS)
						{
						// With a 30-minute timeout the first message comes after 1,800,000 ms;
						// startTime is then reset, so another follows after each further 30
						// minutes while the process keeps running.
						logError(LogMessages.PROCESS_EPIC_DATASYNC_TIMEOUT);
						String msg;
						// Details come from the job the service reports as in progress; without
						// one a fixed text is sent.
						EpicJob epicJob = epicJobService.getInProgressJob();
						if(epicJob != null)
							{
							DateFormat df = new SimpleDateFormat(HMA_DATE_FORMAT);
							msg = STRINGS[9] + epicJob.getId() + //
									STRINGS[21] + df.format(epicJob.getJobStarted()) + //
									STRINGS[6] + epicJob.getOrganization().getName() + STRINGS[22] + //
									STRINGS[12] + epicJob.getStatus();
							} else
							{
							msg = STRINGS[17];
							}
						messageBus.post(new EpicDatasyncErrorMessage(msg));
						startTime = System.currentTimeMillis();
						}

					// An InterruptedException here leaves the loop through the outer catch, which
					// posts the exception.
					Thread.sleep(SLEEP_TIME_IN_MS);
					}
				}

			if(result != 0)
				{
				StringBuilder output = new StringBuilder();

				boolean containsOut = inputStreamGobbler.getResult().length() > 0;
				boolean containsError = errorStreamGobbler.getResult().length() > 0;

				// The separators are added only when both streams produced text, so a single
				// stream is reported alone.
				if(containsError && containsOut)
					{
					output.append(STRINGS[0]);
					}
				if(containsOut)
					{
					output.append(inputStreamGobbler.getResult());
					}
				if(containsError && containsOut)
					{
					output.append(STRINGS[20]);
					}
				if(containsError)
					{
					output.append(errorStreamGobbler.getResult());
					}

				logError(LogMessages.PROCESS_EPIC_DATASYNC_ERROR);
				// Every non-zero code logs an error, but only -1 and 255 post a message.
				if(result == -1 || result == 255)
					{
					// Truncated to MAX_MESSAGE_SIZE characters: 3,500 characters of output become
					// the first 2,000, and shorter output passes whole.
					String emailOutput = output.substring(0, Math.min(output.length(), MAX_MESSAGE_SIZE));
					messageBus.post(new EpicDatasyncErrorMessage(emailOutput));
					}
				}
			} catch(Exception e) //NOSONAR
			{
			// Covers launch failures and interruption; the exception itself is posted.
			logThrowable(e, LogMessages.PROCESS_EPIC_DATASYNC_ERROR);
			messageBus.post(new EpicDatasyncErrorMessage(e));
			}
		JobMXHolder.instance.setRunningEpic(false);
		logInfo(LogMessages.PROCESS_EPIC_DATASYNC_END, new Date());
		}

	/**
	 * Sets the directory where EPIC is installed.
	 *
	 * @param epicInstallDirectory the epic install directory
	 */
	public void setEpicInstallDirectory(String epicInstallDirectory)
		{
		this.epicInstallDirectory = epicInstallDirectory;
		}

	/**
	 * Sets the common directory added to the class path of the launched process.
	 *
	 * @param commonDirectory the common directory
	 */
	public void setCommonDirectory(String commonDirectory)
		{
		this.commonDirectory = commonDirectory;
		}

	/**
	 * Sets the <code>MessageBus</code> to send messages from.
	 *
	 * @param messageBus the message bus
	 */
	public void setMessageBus(MessageBus messageBus)
		{
		this.messageBus = messageBus;
		}

	/**
	 * Sets the timeout in mins after which a timeout message is posted for the running job.
	 *
	 * @param timeoutInMins the timeout in mins for this service.
	 */
	public void setTimeoutInMins(int timeoutInMins)
		{
		// A value of 0 makes the timeout branch fire on nearly every poll, since elapsed time is
		// almost always above zero.
		this.timeoutInMins = timeoutInMins;
		}

	/**
	 * Sets the license service.
	 *
	 * @param licenseService the license service
	 */
	public void setLicenseService(LicenseService licenseService)
		{
		this.licenseService = licenseService;
		}

	/**
	 * Sets the epic job service.
	 *
	 * @param epicJobService the epic job service
	 */
	public void setEpicJobService(EpicJobService epicJobService)
		{
		this.epicJobService = epicJobService;
		}

	/**
	 * Sets the directory that is configured as the install point of assets.
	 *
	 * @param assetsDirectory the assets directory
	 */
	public void setAssetsDirectory(String assetsDirectory)
		{
		this.assetsDirectory = assetsDirectory;
		}

	/**
	 * Returns the characters of text; a one-character string also has its only char XORed with
	 * 0x44 before decode applies its own key.
	 */
	private static char[] prepare(String text)
		{
		char[] chars = text.toCharArray();
		if(chars.length < 2)
			{
			chars[0] ^= 0x44;
			}
		return chars;
		}

	/**
	 * XORs each char in place with a key picked by index modulo 5 from 18, 49, 8, 104 and 68; for
	 * index 7, 7 % 5 = 2 gives key 8. The result is interned, so equal constants share one String
	 * instance.
	 */
	private static String decode(char[] chars)
		{
		for(int i = 0; i < chars.length; i++)
			{
			int key;
			switch(i % 5)
				{
				case 0:
					key = 18;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 68;
					break;
				}
			chars[i] = (char) (chars[i] ^ key);
			}
		return new String(chars).intern();
		}
	}
