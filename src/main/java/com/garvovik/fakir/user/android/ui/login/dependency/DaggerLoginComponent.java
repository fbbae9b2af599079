/*
 * Builds the login screen's component through a fluent builder: callers get a Builder from
 * builder(), pass an ApplicationComponent, then call build(), which checks that value before
 * constructing the component. The login module setter only rejects null and returns the same
 * builder, so it can be chained in any position.
 */
package com.garvovik.fakir.user.android.ui.login.dependency;

import com.garvovik.fakir.user.android.dependency.ApplicationComponent;
import com.garvovik.fakir.user.android.ui.login.login.LoginFragment;

import dagger.internal.Preconditions;

public final class DaggerLoginComponent implements LoginComponent {
  private DaggerLoginComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LoginFragment fragment) {
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public LoginComponent build() {
      // Build order matters: applicationComponent(...) must be called before build(), otherwise
      // this throws IllegalStateException naming the missing ApplicationComponent type.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder loginModule(LoginModule loginModule) {
      Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // checkNotNull throws at once on null, so a null component fails here instead of passing the
      // null check in build().
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
