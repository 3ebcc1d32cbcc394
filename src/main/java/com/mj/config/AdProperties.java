package com.mj.config;

import com.mj.model.Configuration2;

/** The Configuration2 read from a network plugin's properties file. */
public final class AdProperties extends Configuration2 {
}
