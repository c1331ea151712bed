package com.garletro.camera.storage;

import android.os.Environment;

import com.garletro.camera.CppApplication;
import com.garletro.camera.phoneinterface.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @class 		VCFile 
 * @brief 		This class handles all file operations
 *
 */
public class VCFile {
	/**
	 * Modes for the constructor. Any other value opens neither a reader nor a writer, and then
	 * read() and write() both throw IOException.
	 */
	final static public int READ_MODE 				= 1;
	final static public int WRITE_MODE 			= 2;
	final static public int APPEND_MODE 			= 3;
	final static public String LOGGER 	= "Logger";
	public static final String CERTIFICATES 		= "Certificates";
	public static final String EVENTS = "Events";
	public static final String RECORDINGS = "Recordings";
	private static final String BASE_FOLDER_ON_SD_CARD = "PolaroidSafety";
	
	protected String _filePath;
	protected String _fileName;
	protected File _fileHandle;
	protected BufferedReader _buffReaderHandle;
	private FileWriter _writeFileHandle;
	protected BufferedWriter _buffWriterHandle;
	protected boolean _bEncrypt;
	protected int _mode;	// mode to determine what operation to perform on file
		
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * Constructor for the class
	 * 
	 * @param path
	 *            path of the the file
	 * @param filename
	 *            filename of the file
	 * @param mode
	 *            modes of operations
	 * @param encryption
	 *            enable or disable encryption mode
	 */
	public VCFile(String path, String filename, int mode, boolean encryption) throws Exception {
		// Opens the file at once, according to mode. A file that can't be opened, for reading or
		// for writing, comes out as VCFileNotFoundException.
		try {
			_filePath 	= path;
			_fileName 	= filename;			
			_fileHandle = new File(path, filename);
			_bEncrypt 	= encryption;
			_mode 		= mode;
			
			if(mode == READ_MODE) {
				createFileReader();
			} else if(mode == WRITE_MODE) {
				createFileWriter(false) ;
			} else if(mode == APPEND_MODE){
				createFileWriter(true) ;
			}
		} catch(FileNotFoundException fe) {
			throw new VCFileNotFoundException();
		} catch (Exception e) {
			throw e;
		}
		
	}	
	
	// =============================================================================
	// Method
	// =============================================================================	
	/**
	 * This method used to get file path to store
	 * @return return file path
	 * 
	 */
	public static String getFilePath(String pModuleName) {				
		// Returns <cache dir>/<module> and creates that one folder level. The mkdir result is not
		// checked, so the folder is not guaranteed to exist. Returns null if any step throws.
		String filePath = null;		
		try {
			filePath = CppApplication.getAppContext().getCacheDir().getAbsolutePath();
			filePath +=  File.separator + pModuleName;
			File basedir = new File(filePath);
			if (basedir.isDirectory() == false) {
				basedir.mkdir();
			}
		} catch(Exception e) {			
			filePath = null;
		}
		return filePath;
	}
	
	/**
	 * This method used to get file path to store
	 * @return return file path
	 * 
	 */
	public static String getSdCardFilePath(String pModuleName) {				
		// Builds <external storage>/PolaroidSafety/<module> with no trailing separator. Each level
		// is created separately because mkdir makes only one level. Returns null on any exception.
		String filePath = null;		
		try {
			File sdPath = Environment.getExternalStorageDirectory();
			filePath =  sdPath.getAbsolutePath() + File.separator + BASE_FOLDER_ON_SD_CARD + File.separator;
			File basedir = new File(filePath);
			if (basedir.isDirectory() == false) {
				basedir.mkdir();
			}
			
			filePath = filePath +  pModuleName;
			basedir = new File(filePath);
			if (basedir.isDirectory() == false) {
				basedir.mkdir();
			}
		} catch(Exception e) {
			filePath = null;
		}
		return filePath;
	}
	
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to get package path name
	 * @return return package path
	 * 
	 */
	public static String getApplicationPackagePath() {				
		// Builds <data dir>/data/<package>/ with a trailing separator and does not touch the file
		// system.
		return Environment.getDataDirectory().getPath()
				+ File.separator+"data"+File.separator+CppApplication.getAppContext().getPackageName()+File.separator;
	}
	
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to create FileReader object
	 * @throws FileNotFoundException 
	 * 
	 */
	protected void createFileReader() throws FileNotFoundException {
		try {
			// Only a FileNotFoundException is converted, into VCFileNotFoundException.
			FileReader _readFileHandle = new FileReader(_fileHandle);
			_buffReaderHandle = new BufferedReader(_readFileHandle);
		}  catch(FileNotFoundException fe) {
			throw new VCFileNotFoundException();
		}
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to create FileWriter object
	 * @param append
	 *            in true case the method will append new data in file at the end
	 *            of file
	 * 
	 */
	protected void createFileWriter(boolean append) throws IOException {
		try {
			// With append=false an existing file is truncated. An IOException is printed and passed
			// on to the caller.
			_writeFileHandle = new FileWriter(_fileHandle, append);
			_buffWriterHandle = new BufferedWriter(_writeFileHandle);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to read a line from file
	 * 
	 * @return return new line from file
	 * @throws IOException 
	 * 
	 */
	public String read() throws IOException {
		// Reading is allowed only in READ_MODE.
		if(_mode != READ_MODE) {
			throw new IOException();
		}
		String readString = null;
		try {
			readString = _buffReaderHandle.readLine();
			if (_bEncrypt) {
			}
			// At end of file readLine() yields null. The NullPointerException from unescaping is
			// printed, and null is returned.
			readString = EscapeSequenceHandler.removeEscapeChar(readString);
		} catch(IOException e) {
			throw e;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return readString;
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to write a line in file
	 * @throws IOException 
	 * 
	 */
	public void write(String sData) throws IOException {
		if(_mode != WRITE_MODE && _mode != APPEND_MODE) {
			throw new IOException();
		}
		// Escaping keeps every record on a single line, matching read(). A null sData throws
		// NullPointerException here, before the null check below.
		sData = EscapeSequenceHandler.addEscapeChar(sData);
		try {
			if (_bEncrypt) {
			}
			if ((_buffWriterHandle != null) && (sData != null)) {
				_buffWriterHandle.write(sData, 0, sData.length());
				_buffWriterHandle.newLine();
				// Flushing after each line puts every record in the file even if close() is never
				// called.
				_buffWriterHandle.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// On any non-IO failure the writer is reopened in append mode. The record that failed
			// is not written again.
			File f = new File(_filePath, _fileName);
			if (!f.exists()) {
				f.createNewFile();
			}

			FileWriter writeFileHandle = new FileWriter(f, true);
			_buffWriterHandle = new BufferedWriter(writeFileHandle);
		}
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to close file
	 * 
	 */
	public void close() {		
		// Streams are released even when the file is gone. Afterwards _fileHandle is null, so
		// getFileSize(), isExists() and delete() report nothing.
		if (_fileHandle != null) {
			_closeReader();
			_closeWriter();
			_fileHandle = null;
		}
	}
	
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to close reader
	 * 
	 */
	private void _closeReader() {
		try {
			if(_buffReaderHandle != null) {
				_buffReaderHandle.close();
				_buffReaderHandle = null;
			}
			
		} catch (IOException ioe) {
		} finally {
			// Cleared even when close fails, so a later close does nothing.
			_buffReaderHandle = null;
		}
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to close writer
	 * 
	 */
	private void _closeWriter() {
		try {
			// write() flushes every line, so the buffer is empty when the FileWriter underneath is
			// closed first.
			if(_writeFileHandle != null) {
				_writeFileHandle.close();
				_writeFileHandle = null;
			}
			if (_buffWriterHandle != null) {
				_buffWriterHandle.close();
				_buffWriterHandle = null;
			}
			
		} catch (IOException ioe) {
		} finally {
			_buffWriterHandle = null;
		} 
	}

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to delete file
	 * @return return true case if file has been deleted.
	 * 
	 */
	public boolean delete() {
		// Returns false when there is no handle or the file is absent.
		boolean retval = false;

		if (_fileHandle != null && _fileHandle.exists()) {
			retval = _fileHandle.delete();
			close();
		}
		return retval;
	}
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to get the file size
	 * @return return file size in long 
	 * 
	 */
	public long getFileSize() {
		// A missing file or a closed object gives 0, the same as an empty file.
		long fileSize = 0;
		if (_fileHandle != null && (_fileHandle.exists() == true)) {
			fileSize = _fileHandle.length();
		}
		return fileSize;
	}


	//	 =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method used to rename a file
	 * 
	 */
	public static void rename(String oldFilePath, String newFilePath) {
		// Does nothing when the old file is absent. The renameTo result is not passed back, so
		// callers cannot tell whether the file moved.
		File oldFile = new File(oldFilePath);
		File newFile = new File(newFilePath);

		if (oldFile.exists() == true) {
			oldFile.renameTo(newFile);
		}
	}
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 * This method returns true if a file is exists
	 * 
	 */
	public boolean isExists() {
		boolean retval = false;
		if (_fileHandle != null) {
			retval = _fileHandle.exists();	
		}
		return retval;
	}
	

	
	// =============================================================================
	// Method
	// =============================================================================	
	/**
	 * This method used to get logger path to store
	 * @return return LoggerPath String
	 * 
	 */	
	public static String getLoggerPath(String _folderName) {				
		// Returns null when no SD card is reported or any step throws. Otherwise returns <external
		// storage>/PolaroidSafety/<folder> with no trailing separator.
		String filePath = null;
		String isSDPresent ="NO";
	    // Checking for SD card.    
		if(DeviceInfo.isSdCardPresent()){
			isSDPresent="YES";
		}
		if(isSDPresent.equals("YES")){
			try {
				File sdPath = Environment.getExternalStorageDirectory();
				String basePath =  sdPath.getAbsolutePath() + File.separator + BASE_FOLDER_ON_SD_CARD + File.separator;
				File basedir = new File(basePath);
				if (basedir.isDirectory() == false) {
					basedir.mkdir();
				}

				String updatedPath = basePath +  _folderName;
				File folderPath = new File(updatedPath);
				if (folderPath.isDirectory() == false) {
					folderPath.mkdir();
				}

				filePath = updatedPath;
			} catch(Exception e) {	

			}
		}
		return filePath;
	}
	
}
