/*
 * Immutable value holding clientType and androidClientInfo, either of which may be null, with
 * field-by-field equals and hashCode and a ClientInfo{...} toString. The nested b_2 builder
 * collects the two values through chained setters, and its c() turns them into a new e_2.
 */
package com.google.android.datatransport.cct.a;

final class e_2 extends i_2 {

  private final com.google.android.datatransport.cct.a.a_2 androidClientInfo;

  private final i_2.b_2 clientType;

  e_2(
      i_2.b_2 clientType,
      com.google.android.datatransport.cct.a.a_2 androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override
  public com.google.android.datatransport.cct.a.a_2 b() {
    return androidClientInfo;
  }

  @Override
  public i_2.b_2 c() {
    return clientType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof i_2) {
      e_2 that = (e_2) o;
      // Each field is compared null-safely: two nulls are equal, and a null and a non-null are
      // not.
      return (this.clientType == null ? that.clientType == null : this.clientType.equals(that.clientType))
           && (this.androidClientInfo == null ? that.androidClientInfo == null : this.androidClientInfo.equals(that.androidClientInfo));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field the hash is multiplied by 1000003 and XORed with the field's hash, or 0 for
    // null; with both fields null it is 1000003 * 1000003 wrapped to int, which is -721379959.
    int h = 1;
    h *= 1000003;
    h ^= (clientType == null) ? 0 : this.clientType.hashCode();
    h *= 1000003;
    h ^= (androidClientInfo == null) ? 0 : this.androidClientInfo.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType=" + clientType + ", "
        + "androidClientInfo=" + androidClientInfo
        + "}";
  }

  static final class b_2 extends i_2.a_2 {
    private i_2.b_2 clientType;
    private com.google.android.datatransport.cct.a.a_2 androidClientInfo;

    b_2() {
    }

    @Override
    public i_2.a_2 a(com.google.android.datatransport.cct.a.a_2 androidClientInfo) {
      this.androidClientInfo = androidClientInfo;
      return this;
    }

    @Override
    public i_2.a_2 b(i_2.b_2 clientType) {
      this.clientType = clientType;
      return this;
    }

    @Override
    public i_2 c() {
      // Each call builds a new instance from the values set so far; unset values stay null.
      return new e_2(
          clientType,
          androidClientInfo);
    }
  }

}
