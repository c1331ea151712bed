package com.garletro.camera.storage;

import java.io.FileNotFoundException;

/**
 * @class 		VCFileNotFoundException
 * @brief 		This class handles exceptions if the file not found
 * 
 */
public class VCFileNotFoundException extends FileNotFoundException {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries no message, so getMessage() returns null. The type alone marks the missing file.
	 */
	public VCFileNotFoundException() {
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
