#!/bin/bash
# The app's start: MariaDB and the backend stand-in, then the app in Robolectric from its launcher (AppStart),
# which prints the screen it reaches and writes target/start.png.
set -eo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/start.sh
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false | grep -v "^\s*$"
