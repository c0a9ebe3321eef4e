package com.elviro.common;

import java.util.Properties;

/**
 * The properties a HistoryStore loads its file into.
 */
public class HistoryProperties extends Properties {
}
