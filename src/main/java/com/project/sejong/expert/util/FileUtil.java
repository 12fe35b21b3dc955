/*
 * Reads a text file into lines after guessing its charset with UniversalDetector, and turns two
 * code points into spaces in strings. readTextFile calls checkFile first, which opens the file
 * separately to sample its bytes. The file is then read again with the detected charset.
 */
package com.project.sejong.expert.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

public class FileUtil {
  private static final String TAG = "FileUtil";

  public List<String> readTextFile(File file) {
    BufferedReader br = null;
    InputStreamReader isr = null;
    FileInputStream fis = null;
    List<String> lines = new ArrayList<>();

    try {
      fis = new FileInputStream(file);
      // A charset name the reader cannot use, or any read failure, is caught below. The method
      // then returns the lines read so far, possibly none.
      isr = new InputStreamReader(fis, checkFile(file));
      br = new BufferedReader(isr);

      String line;
      while((line = br.readLine()) != null) {
        lines.add(line);
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    } finally {
      try {
        if (br != null) br.close();
        if (isr != null) isr.close();
        if (fis != null) fis.close();
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
      }
    }

    return lines;
  }

  public String checkFile(File file) {
    // "utf-8" is returned whenever the detector names no charset or an exception occurs.
    String returnStr = "utf-8";

    try {
      byte[] buf = new byte[4096];

      FileInputStream fis = new FileInputStream(file);

      UniversalDetector detector = new UniversalDetector(null);

      int nread;
      // Reads in 4096-byte chunks until the end of the file or until the detector reports it is
      // done.
      while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
        detector.handleData(buf, 0, nread);
      }
      fis.close();

      detector.dataEnd();

      String encoding = detector.getDetectedCharset();
      if (encoding != null) {
        returnStr = encoding;
        Log.e(TAG, "Encoding :: " + returnStr);
      } else {
        Log.e(TAG, "No encoding detected.");
      }

      detector.reset();
    }catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }

    return returnStr;
  }

  public String removeUnCatchChar(String read) {
    String returnStr = "";

    try {
      // Each pass replaces one occurrence of each code point, so a string holding 160 three times
      // takes three passes. The loop ends when neither code point remains.
      while (read.indexOf(65279) != -1 || read.indexOf(160) != -1) {
        if (read.indexOf(65279) != -1) {
          read = replaceUnCatchChar(read, 65279, " ");
        }

        if (read.indexOf(160) != -1) {
          read = replaceUnCatchChar(read, 160, " ");
        }
      }
      returnStr = read;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }

    return returnStr;
  }

  public String replaceUnCatchChar(String string, int toReplace, String replacement) {
    int pos = string.indexOf(toReplace);
    if (pos > -1) {
      // Only the first match is replaced, and exactly one char is dropped, so ("abc", 'b', " ")
      // gives "a c".
      return string.substring(0, pos)
        + replacement
        + string.substring(pos + 1, string.length());
    } else {
      return string;
    }
  }
}
