/*
 * Immutable wrapper around a required list, returned by zza(). Equality compares list contents
 * with any zzo, and toString prints it as BatchedLogRequest.
 */
package com.google.android.datatransport.cct.a;

import java.util.List;

final class d_2 extends zzo {

  private final List logRequests;

  d_2(List logRequests) {
    // Rejecting null here means zza(), equals and hashCode never see a null list.
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Override
  public List zza() {
    return logRequests;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzo) {
      zzo that = (zzo) o;
      return this.logRequests.equals(that.zza());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1 times 1000003, XORed with the list's hash.
    int h = 1;
    h *= 1000003;
    h ^= logRequests.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }

}
