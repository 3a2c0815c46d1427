#!/usr/bin/env bash
# Starts the app under Robolectric as Android would, with the stand-in photo server running and the
# app's base URL pointing at it; prints the screen's visible texts and writes target/screen.png.
# The host is src/test/java/com/brasatia/photos/StartApp.kt; the app's own classes do the rest.
set -euo pipefail
cd "$(dirname "$0")"
./build.sh -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
