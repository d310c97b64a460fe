// Stand-in for the analytics library's StandardExceptionParser: describes an exception by its
// class, message and thread for an exception hit.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
  public StandardExceptionParser(Context context, Collection<String> packages) {
  }

  public String getDescription(String threadName, Throwable t) {
    return t.getClass().getSimpleName() + " (@" + threadName + "): " + t.getMessage();
  }
}
