#!/usr/bin/env bash
# Start: builds the app, then Robolectric hosts it (stubs/host/AppHost) against the shop server
# stand-in: launcher activity, the activities it starts, and the screen it rests on, printed with
# a PNG of its window at target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
