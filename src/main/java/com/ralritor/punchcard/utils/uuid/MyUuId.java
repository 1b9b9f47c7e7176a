/*
 * Supplies a lasting per-install identifier, stored Base64-encoded in the activity's private
 * preferences and mirrored in a file at the external storage root. get_uuid gets the stored value
 * from check_uuid, decodes it and strips a fixed prefix. check_uuid tries the preference first,
 * then the current file, then a legacy file. It generates a new random UUID only when all three
 * are empty. A value found in either file is copied into the preference, and a generated value is
 * written to both places.
 */
package com.ralritor.punchcard.utils.uuid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.UUID;

public class MyUuId
{
	private Activity mActivity;
	private SharedPreferences mPrefs;
	private String secret_key = "bq4a4y14sshefl9oo";
	private static final String mUuidFileName = ".uuid";
	private static final String oldUuidFileName = "test.uuid";
	private String uuidFilename;
	private String uuid;
	private EncryptDecrypt mEncryptor = new EncryptDecrypt();
	private File mParentDirectory;


	public MyUuId(Activity activity)
	{
		mActivity = activity;
		mPrefs = mActivity.getPreferences(Context.MODE_PRIVATE);

		init();
	}

	private void init() {
		mParentDirectory = new File(Environment.getExternalStorageDirectory().toString());
	}

	public String get_uuid()
	{
		String decrypted_uuid = mEncryptor.decrypt(check_uuid());
		// generate_uuid stores the prefix followed by the UUID text. Cutting from the prefix
		// length to the end of the decoded string therefore leaves just the 36-character UUID
		// string.
		return decrypted_uuid.substring(secret_key.length(), decrypted_uuid.length());
	}

	private String check_uuid(){
		uuid = mPrefs.getString("gmovies.uuid", null);

		if (uuid != null)
		{
			// The preference takes priority, and the file is written only when it is missing or
			// unreadable. An existing file with different content is left alone.
			if (check_uuid_file() == null)
				create_uuid_file(uuid);
			return uuid;
		} else
		{
			uuid = check_uuid_file();
			if (uuid != null)
			{
				save_to_shared_preference(uuid);
				return uuid;
			} else
			{
				// Legacy fallback: its value is copied to the preference but not to the current
				// file name.
				uuid = check_old_uuid_file();
				if (uuid != null)
				{
					save_to_shared_preference(uuid);
					return uuid;
				}
				else
				{
					uuid = generate_uuid();
					if (uuid != null)
						return uuid;
				}
			}
		}

		return null;
	}

	private void save_to_shared_preference(String value)
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("gmovies.uuid", new String(value));
		editor.commit();
	}

	private String generate_uuid(){
		try{
			UUID myUid = UUID.randomUUID();
			String add_uuid = secret_key + myUid.toString();
			String uuid = mEncryptor.encrypt(add_uuid);
			create_uuid_file(uuid);
			save_to_shared_preference(uuid);

			return uuid;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;

	}

	private void create_uuid_file(String content) {
		try {
			if(!mParentDirectory.exists()){
				System.err.println("It seems like parent directory does not exist...");
				if(!mParentDirectory.mkdirs()){
					System.err.println("And we cannot create it...");
				}
			}

			// Always writes the current file name and replaces any existing content. The path is
			// also kept in uuidFilename, which check_file overwrites on every read.
			uuidFilename = mParentDirectory.getPath() + "/" + mUuidFileName;
			File file = new File(uuidFilename);

			Writer out = new BufferedWriter(new FileWriter(file));
			out.write(content);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String check_uuid_file() {
		return check_file(mUuidFileName);
	}

	private String check_old_uuid_file() {return  check_file(oldUuidFileName);}

	private String check_file(String _fileName)
	{
		try {
			uuidFilename = mParentDirectory.getPath() + "/" + _fileName;
			File file = new File(uuidFilename);

			if (file.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(
						uuidFilename));
				// Only the first line is read, which matches the single unterminated line that
				// create_uuid_file writes.
				String line = br.readLine();
				br.close();
				return line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
};
