package com.elviro.common;

import java.util.Properties;

/**
 * The properties a HistoryStore loads its file into.
 */
public class _0o00o_2 extends Properties {
}
