package com.mt.airad;

/**
 * The data of a click report (1006), the same fields as an impression's.
 */
final class TimedRequest extends PlainRequest {
}
