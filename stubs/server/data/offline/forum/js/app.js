document.getElementById("app").textContent = "offline forum page (js)";
