package com.lorvevel.liblogger.printer;

import com.lorvevel.liblogger.LogInfo;

import java.util.HashMap;

/**
 * One output of the logger: a printer is set up with init, gets each log entry through print,
 * and is released with destroy.
 */
public interface IPrinter {

    void print(LogInfo logInfo);

    String getPrinterName();

    boolean init(HashMap<String, String> config);

    void destroy();
}
