/*
 * A plain mutable holder for a name with either a numeric code or a label and URL; each field has
 * a getter and setter and stays null until set.
 */
package app.net;

import java.net.URL;

public final class LinkInfo {
  private String name;

  private Integer code;

  private String label;

  private URL url;

  public LinkInfo() {
    super();
  }

  public LinkInfo(String name, String label, URL url) {
    super();
    this.name = name;
    this.url = url;
    this.label = label;
  }

  /**
   * Leaves label and url null, while the three-argument constructor leaves code null instead.
   */
  public LinkInfo(String name, Integer code) {
    this.name = name;
    this.code = code;
  }

  public final String getName() {
    return name;
  }

  public final Integer getCode() {
    return code;
  }

  public final String getLabel() {
    return label;
  }

  public final URL getUrl() {
    return url;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setCode(Integer code) {
    this.code = code;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final void setUrl(URL url) {
    this.url = url;
  }
}
