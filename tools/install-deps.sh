#!/usr/bin/env bash
# Installs what the build needs beside Java 17 and Maven: Debian's aapt and the framework resources it links against.
set -eu
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y aapt android-framework-res </dev/null || { apt-get update </dev/null && apt-get install -y aapt android-framework-res </dev/null; }
fi
