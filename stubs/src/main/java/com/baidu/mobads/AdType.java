/* Stand-in for the Baidu ad SDK's ad types (com.baidu.mobads). */
package com.baidu.mobads;

public enum AdType {
    TEXT, IMAGE
}
