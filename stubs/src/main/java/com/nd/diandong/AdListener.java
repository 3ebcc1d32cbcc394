/* Stand-in for the Diandong SDK's ad listener (com.nd.diandong). */
package com.nd.diandong;

public interface AdListener {
    void receiveFailed();

    void receiveSucceed();
}
