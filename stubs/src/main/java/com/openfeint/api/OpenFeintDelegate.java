/* Stand-in for the OpenFeint SDK's delegate, which has no abstract members. */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
