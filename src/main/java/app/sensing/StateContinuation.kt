package app.sensing
