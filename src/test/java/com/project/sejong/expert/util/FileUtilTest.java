/*
 * Checks that FileUtil.readTextFile gives the same lines for a Korean text saved as UTF-8 and as
 * EUC-KR. It also checks that removeUnCatchChar turns byte-order marks and no-break spaces into
 * plain spaces.
 */
package com.project.sejong.expert.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsUtf8AndEucKrLines() throws Exception {
        List<String> text = Arrays.asList("안녕하세요. 세종학당에 오신 것을 환영합니다.", "오늘은 한국어 단어를 함께 공부해 봅시다.");
        for (String charset : new String[] {"UTF-8", "EUC-KR"}) {
            // Each file is named after its charset, so the two loop passes never share a file.
            File file = tmp.newFile(charset);
            Files.write(file.toPath(), text, Charset.forName(charset));
            assertEquals(text, new FileUtil().readTextFile(file));
        }
    }

    @Test
    public void turnsBomAndNoBreakSpacesIntoSpaces() {
        // The replacement is one for one: seven characters in, seven out, with the leading and
        // trailing marks becoming spaces too.
        assertEquals(" a b c ", new FileUtil().removeUnCatchChar("\uFEFFa\u00A0b\uFEFFc\u00A0"));
    }
}
