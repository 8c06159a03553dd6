/*
 * Writes timestamped, level-tagged lines to a single file through one FileWriter opened at
 * construction, and flushes after every entry so each line reaches the file as soon as it is
 * logged. Any I/O failure is printed and rethrown unchecked, so callers see logging errors as
 * RuntimeException.
 */
package com.dalnetix.mdm.security;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class SysoutLogger {

	private File logFile;
	private FileWriter writer;

	private static final String ISO_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	public SysoutLogger(String file) {
		try {
			logFile = new File( file );
			logFile.createNewFile()  ;
			// Without an append flag the writer truncates, so each new logger starts the file
			// empty; createNewFile only makes sure the file exists.
			writer = new FileWriter(logFile) ;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException( e );
		}

	}


	public void info(String log ) {
		try {
			// Each line is timestamp, tab, level between spaces, tab, message, newline;
			// StringUtils.join with no separator simply concatenates the parts.
			String strLog = StringUtils.join( new String[] { DateFormatUtils.format( new Date(), ISO_DATE ) , "\t INFO ", "\t"  ,   log  , "\n" } );
			IOUtils.write( strLog, writer);
			writer.flush();
		
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}


	public void error(String log ) {
		try {
			String strLog = StringUtils.join( new String[] { DateFormatUtils.format( new Date(), ISO_DATE ) , "\t ERROR ", "\t"  ,   log  , "\n" } );
			IOUtils.write( strLog, writer);
			writer.flush();
		
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}


	public void error(Throwable e) {
		try {
			String strLog = StringUtils.join( new String[] { DateFormatUtils.format( new Date(), ISO_DATE ) , "\t ERROR ", "\t"  ,   ExceptionUtils.getStackTrace( e ) , "\n" } );
			IOUtils.write( strLog, writer);
			writer.flush();
		
		} catch (IOException ie) {
			ie.printStackTrace();
			throw new RuntimeException( e );
		}
	}
		
	public void close(){
		try {
			// Flushes before closing; after close, any further info or error call fails on the
			// closed writer and throws.
			writer.flush();
			writer.close();
		
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException( e );
		}

	}

	public static void main(String[] args) throws Exception {
		SysoutLogger log = new SysoutLogger("/home/demo/work/one-account.log");
		log.info(" This is a test output of info....");
		log.error(" An error has supposed to occurr");
		log.close();
	}



}
