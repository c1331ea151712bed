/*
 * Stand-in for AVIOCTRLDEFs of the camera maker's P2P SDK (com.tutk.IOTC), which can't be had:
 * the IOCTRL request payloads the app sends to a camera. Ints are 4-byte little-endian, strings
 * and byte fields are copied into fixed-width zero-padded fields. A request that sets what a
 * reply reports is laid out the way the app reads that reply (e.g. 61511 as 61510, 61608 as
 * 61611, 804 as 807, 61864 as 61863); a settings buffer the app sends back goes as it came.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	private static void putInt(byte[] dst, int offset, int value) {
		System.arraycopy(Packet.intToByteArray_Little(value), 0, dst, offset, 4);
	}

	private static void putLong(byte[] dst, int offset, long value) {
		putInt(dst, offset, (int) value);
		putInt(dst, offset + 4, (int) (value >>> 32));
	}

	/** copies src into the field of the given width at offset, cut when longer */
	private static void putBytes(byte[] dst, int offset, byte[] src, int width) {
		// Input longer than the field is cut here, whereas the TUTK SDK's SetPasswdReq and
		// SetWifiReq copy the whole array, so a value that is too long runs into the next field or
		// throws.
		System.arraycopy(src, 0, dst, offset, Math.min(src.length, width));
	}

	/** ch int@0 and 4 reserved bytes */
	private static byte[] channel(int ch) {
		byte[] result = new byte[8];
		putInt(result, 0, ch);
		return result;
	}

	/** ch int@0, a value byte@4, 3 reserved bytes */
	private static byte[] channelAndByte(int ch, byte value) {
		byte[] result = channel(ch);
		result[4] = value;
		return result;
	}

	private static byte[] copy(byte[] data) {
		return data.clone();
	}

	/** 816: device info, replied by 817 (total MB int@40, free MB int@44) */
	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 808 and 61734 (record schedule, replied by 61735) */
	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 810, 61698 (supported functions), 882 (video mode), 802 (video quality) */
	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 61621: the push server address, zero-terminated in a 64-byte field */
	public static class SMsgAVIoctrSendPushServerAddressReq {
		public static byte[] parseContent(byte[] address) {
			byte[] result = new byte[64];
			putBytes(result, 0, address, 63);
			return result;
		}
	}

	/** 880: ch int@0, mode byte@4 (883 reports the mode at byte 4) */
	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int ch, byte mode) {
			return channelAndByte(ch, mode);
		}
	}

	/** 800: ch int@0, quality byte@4, quality ext byte@5 (803 reports quality at byte 4) */
	public static class SMsgAVIoctrlSetStreamCtrlReq {
		public static byte[] parseContent(int ch, byte quality, byte qualityExt) {
			byte[] result = channelAndByte(ch, quality);
			result[5] = qualityExt;
			return result;
		}
	}

	/** 4097: command, speed, preset point, three auxiliary bytes, 2 reserved */
	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point,
				byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	/** 818: old password [32]@0, new password [32]@32 */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPwd, String newPwd) {
			byte[] result = new byte[64];
			putBytes(result, 0, oldPwd.getBytes(), 32);
			putBytes(result, 32, newPwd.getBytes(), 32);
			return result;
		}
	}

	/** 866, replied by 867 (mode byte@4) */
	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	/** 864: ch int@0, mode byte@4 */
	public static class SMsgAVIoctrlSetEnvironmentReq {
		public static byte[] parseContent(int ch, byte mode) {
			return channelAndByte(ch, mode);
		}
	}

	/** 61856 */
	public static class SMsgAVIoctrlMotionGetReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 806 (motion detection, replied by 807) and 61617 (firmware version, replied by 61618) */
	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	/** 804: the nine ints in order at 0..32, the layout of the 807 reply */
	public static class SMsgAVIoctrlMotionDetectReq {
		public static byte[] parseContent(int ch, int sensitivity, int email,
				int serverPush, int alarmOut, int ftp, int sdRec, int interval,
				int dropbox) {
			int[] values = { ch, sensitivity, email, serverPush, alarmOut, ftp,
					sdRec, interval, dropbox };
			byte[] result = new byte[36];
			for (int i = 0; i < values.length; i++) {
				putInt(result, i * 4, values[i]);
			}
			return result;
		}
	}

	/** 896, replied by 897 (result byte@4) */
	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	/** 61726 and 61528: type int@0, start time long@8, end time long@16 */
	public static class SMsgAVIoctrlGetSDCardImageListReq {
		public static byte[] parseContent(int type, long startTime, long endTime) {
			byte[] result = new byte[24];
			putInt(result, 0, type);
			putLong(result, 8, startTime);
			putLong(result, 16, endTime);
			return result;
		}
	}

	/** 61730 and 61728: the file name of a 61727 record, as it came */
	public static class SMsgAVIoctrlDeleteSDFilesReq {
		public static byte[] parseContent(byte[] fileName) {
			return copy(fileName);
		}
	}

	/** 61481 (night vision, replied by 61488) and 61714 (PTZ speed, replied by 61715) */
	public static class SMsgAVIoctrlNigthVisionGetReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 61489: four ints at 0, 4, 8, 12 (61488 reads on/off at byte 0 and the mode at byte 4) */
	public static class SMsgAVIoctrlNightVisionSetReq {
		public static byte[] parseContent(int enable, int mode, int value3, int value4) {
			byte[] result = new byte[16];
			putInt(result, 0, enable);
			putInt(result, 4, mode);
			putInt(result, 8, value3);
			putInt(result, 12, value4);
			return result;
		}
	}

	/** 61606 */
	public static class SMsgAVIoctrlSetOneKeyFactorySettingReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	/** 61604 */
	public static class SMsgAVIoctrlSetOneKeyRebootReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	/** 61627, replied by 61628 (mic byte@4, speaker byte@5) */
	public static class SMsgAVIoctrGetSoundReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 61625: the sound settings buffer, as it came */
	public static class SMsgAVIoctrSetSoundReq {
		public static byte[] parseContent(byte[] data) {
			return copy(data);
		}
	}

	/** 61716: one int per setting, the value at 4 * type (61715 reads the speed, type 6, at 24) */
	public static class SMsgAVIoctrlSetPICCFGReq {
		public static byte[] parseContent(int type, int value) {
			byte[] result = new byte[Math.max(32, (type + 1) * 4)];
			putInt(result, type * 4, value);
			return result;
		}
	}

	/** 61732: enable byte@0, days [7]@1, start [6]@8, end [6]@14, the layout of 61735 */
	public static class SMsgAVIoctrlGetRecordScheduleResp {
		public static byte[] parseContent(byte enable, byte[] days, byte[] start,
				byte[] end) {
			byte[] result = new byte[20];
			result[0] = enable;
			putBytes(result, 1, days, 7);
			putBytes(result, 8, start, 6);
			putBytes(result, 14, end, 6);
			return result;
		}
	}

	/** 61509 (e-mail settings, replied by 61510) and 61754 (test mail, replied by 61755) */
	public static class SMsgAVIoctrlSMTPGetReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/**
	 * 61511: ch int@0, smtp int@4, name [32]@8, addr [64]@40, taddr1 [64]@104, taddr2 [64]@168,
	 * taddr3 [64]@232, server [32]@296, port int@328, auth int@332, user [32]@336, pwd [32]@368,
	 * ssl int@400; the layout of the 61510 reply
	 */
	public static class SMsgAVIoctrlSMTPSetReq {
		public static byte[] parseContent(int ch, int smtp, byte[] name,
				byte[] addr, byte[] taddr1, byte[] taddr2, byte[] taddr3,
				byte[] smtpServer, int smtpPort, int enableAuth, byte[] user,
				byte[] pwd, int sslEnable) {
			byte[] result = new byte[404];
			putInt(result, 0, ch);
			putInt(result, 4, smtp);
			putBytes(result, 8, name, 32);
			putBytes(result, 40, addr, 64);
			putBytes(result, 104, taddr1, 64);
			putBytes(result, 168, taddr2, 64);
			putBytes(result, 232, taddr3, 64);
			putBytes(result, 296, smtpServer, 32);
			putInt(result, 328, smtpPort);
			putInt(result, 332, enableAuth);
			putBytes(result, 336, user, 32);
			putBytes(result, 368, pwd, 32);
			putInt(result, 400, sslEnable);
			return result;
		}
	}

	/** 61610, replied by 61611 */
	public static class SMsgAVIoctrGetTimeReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/**
	 * 61608: local time int@0, NTP server int@4, zone offset in seconds int@8, sync mode int@12,
	 * daylight byte@16, the last int@20; the layout of the 61611 reply
	 */
	public static class SMsgAVIoctrlTimeSettingsSetReq {
		public static byte[] parseContent(int localTime, int ntpServer,
				int timezone, int syncMode, byte isDaylight, int reserved) {
			byte[] result = new byte[24];
			putInt(result, 0, localTime);
			putInt(result, 4, ntpServer);
			putInt(result, 8, timezone);
			putInt(result, 12, syncMode);
			result[16] = isDaylight;
			putInt(result, 20, reserved);
			return result;
		}
	}

	/** 832, replied by 833 */
	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 834: ssid [32]@0, password [64]@32, mode byte@96, enctype byte@97, 2 reserved */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] pwd, byte mode,
				byte enctype) {
			byte[] result = new byte[100];
			putBytes(result, 0, ssid, 32);
			putBytes(result, 32, pwd, 64);
			result[96] = mode;
			result[97] = enctype;
			return result;
		}
	}

	/** 61810, 61623 (record settings), 61461 (alarm record), 61922 (auto-pan) */
	public static class SMsgAVIoctrGetOverWriteReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 61629 and 61463: the settings buffer of the 61624 / 61462 reply, as it came */
	public static class SMsgAVIoctrSetOverWriteReq {
		public static byte[] parseContent(byte[] data) {
			return copy(data);
		}
	}

	/** 61808: enable int@0 */
	public static class SMsgAVIoctrlSetRecordAudioEnableReq {
		public static byte[] parseContent(int enable) {
			return Packet.intToByteArray_Little(enable);
		}
	}

	/** 61854: enable cloud int@0, then each sensitivity as an int */
	public static class SMsAVIoctrlSetMotionExtraParReq {
		public static byte[] parseContent(int enableCloud, int[] sensitivity) {
			byte[] result = new byte[4 + (sensitivity.length * 4)];
			putInt(result, 0, enableCloud);
			for (int i = 0; i < sensitivity.length; i++) {
				putInt(result, 4 + (i * 4), sensitivity[i]);
			}
			return result;
		}
	}

	/** 61896: the file name of a 61529 record, as it came */
	public static class SMsgAVIoctrDeletePicReq {
		public static byte[] parseContent(byte[] fileName) {
			return copy(fileName);
		}
	}

	/** 61526: name [40]@0, extra [4]@40; replied by 61527 (file size int@4) */
	public static class SMsgAVIoctrlGetSDCardImageInfoReq {
		public static byte[] parseContent(byte[] fileName, byte[] extra) {
			byte[] result = new byte[44];
			putBytes(result, 0, fileName, 40);
			putBytes(result, 40, extra, 4);
			return result;
		}
	}

	/** 61696 (answer / refuse a call) and 61924 (auto-pan): the value at 0, as an int */
	public static class SMsgAVIoctrAnswerStatus {
		public static byte[] parseContent(byte status) {
			return new byte[] { status, 0, 0, 0 };
		}
	}

	/** 61864: type int@0, url [128]@4, time int@132; the layout of the 61863 reply */
	public static class SMsgAVIoctrSetOTAReq {
		public static byte[] parseContent(int otaType, byte[] url, int time) {
			byte[] result = new byte[136];
			putInt(result, 0, otaType);
			putBytes(result, 4, url, 128);
			putInt(result, 132, time);
			return result;
		}
	}

	/** 61862, replied by 61863 */
	public static class SMsgAVIoctrGetVersionReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}

	/** 61866, replied by 61867 */
	public static class SMsgAVIoctrGetPackageNameReq {
		public static byte[] parseContent() {
			return channel(0);
		}
	}
}
