#!/bin/sh
# Stand-in for the web browser that LinuxBrowserLauncher runs (setting app.27.browser.command,
# shipped as "sh stubs/browser.sh"): it opens nothing and appends the address it gets to the
# file $BROWSER_LOG (default /tmp/browser-stub.log).
echo "$1" >> "${BROWSER_LOG:-/tmp/browser-stub.log}"
