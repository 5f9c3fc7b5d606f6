/*
 * Names the kinds of form a layout can hold: a plain form named "form" and an NPS form named "nps"
 * that also carries a score id. The private constructor limits subclasses to these nested ones,
 * and the base toString returns just the name.
 */
package app.layout.actions;

import kotlin.jvm.internal.Intrinsics;

/** Possible types of forms. */
public abstract class FormType {
  private final String name;

  private FormType(String name) {
    this.name = name;
  }

  public final String getName() {
    return this.name;
  }

  /** Standard form. */
  public static final class Form extends FormType {
    /**
     * Built once for INSTANCE, so Form values are compared by identity.
     */
    private Form() {
      super("form");
    }

    /** Singleton instance. */
    public static final Form INSTANCE = new Form();
  }

  /** NPS form. */
  public static final class Nps extends FormType {
    private final String scoreId;

    public Nps(String scoreId) {
      super("nps");
      this.scoreId = scoreId;
    }

    public final String getScoreId() {
      return this.scoreId;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof FormType.Nps)) {
        return false;
      }
      FormType.Nps nps = (FormType.Nps) other;
      // Equality and the hash depend only on scoreId, because every Nps has the same name, "nps".
      if (!Intrinsics.areEqual(this.scoreId, nps.scoreId)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.scoreId.hashCode();
    }

    @Override
    public String toString() {
      // Overrides the base toString so the score id is included in the text.
      return "Nps(scoreId=" + this.scoreId + ')';
    }
  }

  @Override
  public String toString() {
    return this.name;
  }
}
