/*
 * Stand-in for the maker's plugin commons library (outside code not to be had here), written from
 * its callers in plugins: talks with the user on the console, with slf4j-style {} placeholders.
 */
package com.sytetro.plugin.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import org.slf4j.helpers.MessageFormatter;

public class LogUtil {

    private LogUtil() {
    }

    public static void userStdout(String message, Object... args) {
        System.out.println(format(message, args));
    }

    public static void userStdoutWarn(String message, Object... args) {
        System.out.println("[WARNING] " + format(message, args));
    }

    /**
     * Prints the prompt and returns the line the user types. Reads byte by byte, so no input
     * meant for a later prompt is buffered away.
     */
    public static String userStdin(String prompt, Object... args) {
        System.out.print(format(prompt, args));
        System.out.flush();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int c;
            while ((c = System.in.read()) != '\n') {
                if (c == -1) {
                    throw new IllegalStateException("No input: the standard input is closed");
                }
                line.write(c);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return line.toString(Charset.defaultCharset()).trim();
    }

    private static String format(String message, Object... args) {
        return MessageFormatter.arrayFormat(message, args).getMessage();
    }
}
